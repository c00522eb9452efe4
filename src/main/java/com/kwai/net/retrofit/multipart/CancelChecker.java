/*
 * Polled by StreamRequestBody after each written chunk; returning true aborts the upload.
 */
package com.kwai.net.retrofit.multipart;

public interface CancelChecker {
  boolean isCancelled();
}
