package com.kwai.imsdk.internal.uri;

import android.text.TextUtils;

public final class KsUri {
  public static final String SCHEME = "ks://";
  private String bizName;
  private int resourceId;

  public KsUri(String uriString) {
    if (!uriString.startsWith(SCHEME)) {
      throw new IllegalArgumentException("Invalid uri format.");
    }
    int lastSlashPosition = uriString.lastIndexOf('/');
    bizName = uriString.substring(SCHEME.length(), lastSlashPosition);
    // The text after the last slash must be a decimal int, or this throws NumberFormatException.
    resourceId = Integer.valueOf(uriString.substring(lastSlashPosition + 1));
  }

  public final String getBizName() {
    return bizName;
  }

  public final int getResourceId() {
    return resourceId;
  }

  private static boolean isKsUri(String uri) {
    return !TextUtils.isEmpty(uri) && uri.startsWith(SCHEME);
  }
}
