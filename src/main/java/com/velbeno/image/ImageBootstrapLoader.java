package com.velbeno.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/** Reads decoded images from Fresco's bitmap memory cache. */
public final class ImageBootstrapLoader {
  private ImageBootstrapLoader() {
  }

  /** A copy of the cached bitmap for the request, or null when it is not in the memory cache. */
  public static Bitmap getCachedBitmap(ImageRequest request) {
    if (!Fresco.hasBeenInitialized()) {
      return null;
    }
    DataSource<CloseableReference<CloseableImage>> source =
        Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
    try {
      CloseableReference<CloseableImage> ref = source.getResult();
      if (ref == null) {
        return null;
      }
      try {
        CloseableImage image = ref.get();
        if (image instanceof CloseableBitmap) {
          Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
          return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
        }
        return null;
      } finally {
        CloseableReference.closeSafely(ref);
      }
    } finally {
      source.close();
    }
  }
}
