package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;

public class TextView implements Serializable {
  @c("text")
  public String mText = "";

  /**
   * A String, matching the key type of the style maps in the result classes.
   */
  @c("styleKey")
  public String mStyleKey = "";

  @c("action")
  public String mAction = "";
}
