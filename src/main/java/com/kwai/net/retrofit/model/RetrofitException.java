package com.kwai.net.retrofit.model;

import java.io.IOException;

import okhttp3.Request;

/**
 * A request that failed before a reply was read (network, timeout); the cause is the original
 * error and mRequest the request that was sent.
 */
public class RetrofitException extends IOException {

  public final Request mRequest;

  public RetrofitException(Throwable cause, Request request) {
    super(cause);
    mRequest = request;
  }
}
