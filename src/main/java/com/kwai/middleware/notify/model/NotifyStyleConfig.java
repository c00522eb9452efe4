package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Booleans stay false and mTextOverflow stays 0 until set. mColor starts as an empty string.
 */
public class NotifyStyleConfig implements Serializable {
  @c("bold")
  public boolean mBold;

  @c("color")
  public String mColor = "";

  @c("newLine")
  public boolean mNewLine;

  @c("textOverflow")
  public int mTextOverflow;
}
