/*
 * Unchecked, so it can escape writeTo when a CancelChecker reports cancellation.
 */
package com.kwai.net.retrofit.multipart;

public class UploadCancelledException extends RuntimeException {
  private static final long serialVersionUID = 1L;
}
