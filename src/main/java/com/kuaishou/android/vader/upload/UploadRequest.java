package com.kuaishou.android.vader.upload;

/** One upload's settings: whether it carries degraded (left-over) records. */
public final class UploadRequest {
  public final boolean degrade;

  private UploadRequest(boolean degrade) {
    this.degrade = degrade;
  }

  public static UploadRequest create(boolean degrade) {
    return new UploadRequest(degrade);
  }
}
