// A stand-in for the vendor player SDK's VodPlayerUtils (closed); called members only.
package com.kwai.video.ksvodplayerkit.Utils;

import android.net.Uri;

public final class VodPlayerUtils {
  private VodPlayerUtils() {
  }

  /** The cache key of a video url: its host and path, without the query (CDN tokens). */
  public static String getCacheKey(String url) {
    Uri uri = Uri.parse(url);
    return uri.getHost() + uri.getPath();
  }
}
