// A stand-in for the maker's native KPG decoder library (com.kwai.sdk.libkpg); called members only.
package com.kwai.sdk.libkpg;

import com.facebook.imageformat.ImageFormat;

public final class KpgImageFormats {
  public static final ImageFormat FORMAT = new ImageFormat("KPG", "kpg");

  private KpgImageFormats() {
  }
}
