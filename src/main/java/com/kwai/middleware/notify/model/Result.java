package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Carries only the host name, which is an empty string until set.
 */
public class Result implements Serializable {
  @c("hostName")
  public String mHostName = "";
}
