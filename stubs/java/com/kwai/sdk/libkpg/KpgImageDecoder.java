// A stand-in for the maker's native KPG decoder library (com.kwai.sdk.libkpg); called members only.
// It recognises no header, so every image is left to Fresco's own decoders.
package com.kwai.sdk.libkpg;

import com.facebook.imageformat.ImageFormat;

public final class KpgImageDecoder implements ImageFormat.FormatChecker {
  @Override
  public int getHeaderSize() {
    return 0;
  }

  @Override
  public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
    return ImageFormat.UNKNOWN;
  }
}
