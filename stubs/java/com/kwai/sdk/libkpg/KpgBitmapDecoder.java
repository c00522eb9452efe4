// A stand-in for the maker's native KPG decoder library (com.kwai.sdk.libkpg); called members only.
// KpgImageDecoder never reports the KPG format, so Fresco never hands an image to this decoder.
package com.kwai.sdk.libkpg;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.memory.PoolFactory;

public final class KpgBitmapDecoder implements ImageDecoder {
  public KpgBitmapDecoder(PoolFactory poolFactory) {
  }

  @Override
  public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
      ImageDecodeOptions options) {
    throw new UnsupportedOperationException("KPG decoding is not available");
  }
}
