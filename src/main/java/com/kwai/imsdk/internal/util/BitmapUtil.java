/*
 * Static bitmap helpers that decode image files with optional downsampling, turn them upright from
 * EXIF orientation data, and scale them to a target size. They also copy pixels into buffers and
 * write JPEG output. The decode entry points all funnel into decodeScaledBitmap. It first reads
 * only the bounds and EXIF rotation to pick a sample size, then decodes and rotates, then resizes.
 * Failures in decoding or EXIF reading are swallowed and show up as a null bitmap or a rotation of
 * 0, not as exceptions.
 */
package com.kwai.imsdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class BitmapUtil {
  public static final String GIF_EXT = ".gif";
  public static final String JPG_EXT = ".jpg";
  public static final String JIF_EXT = ".jif";
  public static final String MP3_EXT = ".mp3";
  public static final String MP4_EXT = ".mp4";
  public static final String MOV_EXT = ".mov";

  /**
   * Both flag sets combine anti-aliasing, dithering and bitmap filtering; PAINT is built from them
   * for smooth scaled drawing.
   */
  public static final int PAINT_FLAGS_ALL = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
  public static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
  public static final Paint PAINT = new Paint(PAINT_FLAGS);
  public static final String FILE_SCHEME = "file";

  public enum BitmapCropMode {
    TOP,
    CENTER,
    BOTTOM
  }

  /**
   * Allocates four bytes per pixel and writes each ARGB int through an int view, so the buffer
   * keeps position 0 and its bytes follow the buffer's byte order.
   */
  private static ByteBuffer toPixelBuffer(Bitmap bitmap, boolean preferDirect) {
    ByteBuffer buffer = preferDirect
            ? ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight() * 4)
            : ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    buffer.asIntBuffer().put(pixels);
    return buffer;
  }

  private static int[] getPixels(Bitmap bitmap) {
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }

  /**
   * Bounds-only decode, so no pixel memory is allocated. Width and height are swapped for 90 and
   * 270 degree EXIF rotations so the size matches the upright image. Returns null for empty paths
   * and for .jif or .mp4 files.
   */
  private static Dimension getImageSize(String filePath) {
    String photoPathLowCase = FormatUtils.toLowerCase(filePath);
    if (TextUtils.isEmpty(photoPathLowCase)
            || photoPathLowCase.endsWith(JIF_EXT) || photoPathLowCase.endsWith(MP4_EXT)) {
      return null;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);
    int orientation = getExifRotation(filePath);
    if (orientation == 90 || orientation == 270) {
      return new Dimension(options.outHeight, options.outWidth);
    } else {
      return new Dimension(options.outWidth, options.outHeight);
    }
  }

  /**
   * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Mirrored orientations, a missing
   * tag and read errors all yield 0.
   */
  private static int getExifRotation(String imagePath) {
    int result = 0;
    try {
      int orientation = new ExifInterface(imagePath)
              .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                      ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          result = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          result = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          result = 270;
          break;
        default:
          break;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Encodes at JPEG quality 98. A failure on close is ignored because the bytes are already copied
   * out.
   */
  private static byte[] compressToJpegBytes(@NonNull Bitmap bitmap) {
    ByteArrayOutputStream bitmapCompressedOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 98, bitmapCompressedOutputStream);
    byte[] bitmapBytes = bitmapCompressedOutputStream.toByteArray();
    try {
      bitmapCompressedOutputStream.close();
    } catch (IOException ex) {
      //do nothing
    }
    return bitmapBytes;
  }

  /**
   * Zero target dimensions make decodeScaledBitmap skip both sampling and resizing.
   */
  private static Bitmap decodeFileFromFile(File file) {
    return decodeScaledBitmap(file.getAbsolutePath(), 0, 0, false);
  }

  /**
   * {@link Dimension#fitRect(int, int, int, int)}
   */
  private static Bitmap decodeScaledFile(File file, int dstWidth, int dstHeight, boolean forceResize) {
    return decodeScaledBitmap(file.getAbsolutePath(), dstWidth, dstHeight, forceResize);
  }

  private static Bitmap decodeFile(String file) {
    return decodeScaledBitmap(file, 0, 0, false);
  }

  /**
   * Returns null for a null path or when decoding fails. Otherwise the bitmap is upright for jpg,
   * jpeg or png paths and resized only when both targets are positive.
   */
  private static Bitmap decodeScaledBitmap(String path, int dstWidth, int dstHeight, boolean forceResize) {
    Bitmap retBitmap = null;
    if (path != null) {
      String photoPathLowCase = FormatUtils.toLowerCase(path);
      Dimension size = null;
      if (!TextUtils.isEmpty(photoPathLowCase)
              && !photoPathLowCase.endsWith(JIF_EXT) && !photoPathLowCase.endsWith(MP4_EXT)) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int orientation = getExifRotation(path);
        if (orientation == 90 || orientation == 270) {
          //noinspection SuspiciousNameCombination
          size = new Dimension(options.outHeight, options.outWidth);
        } else {
          size = new Dimension(options.outWidth, options.outHeight);
        }
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      if (dstWidth > 0 && dstHeight > 0 && size != null
              && (size.width > dstWidth || size.height > dstHeight)) {
        // Example: an upright size of 4000x3000 with a 1000x1000 target gives max(4, 3) = 4. The
        // decoder rounds this down to a power of two.
        options.inSampleSize = Math.max(size.width / dstWidth, size.height / dstHeight);
      }
      Bitmap photoBitmap = null;
      try {
        // Any decoding Throwable, including out-of-memory errors, leaves photoBitmap null, so the
        // method returns null.
        photoBitmap = BitmapFactory.decodeFile(path, options);
      } catch (Throwable e) {
      }

      if (photoBitmap != null) {
        if (FileTypeUtil.endsWithAnySuffix(path, "jpg", "jpeg")
                || FileTypeUtil.endsWithAnySuffix(path, "png")) {

          try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // A value of -1 means the tag is absent, and the bitmap is left as decoded.
            if (orientation != -1) {
              int rotation = 0;
              if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
              } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
              } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
              }
              if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, false);
                // createBitmap can return the same instance. The source is recycled only when a
                // new bitmap was made, so the returned bitmap is never a recycled one.
                if (rotatedBitmap != photoBitmap) {
                  photoBitmap.recycle();
                  photoBitmap = rotatedBitmap;
                }
              }
            }
          } catch (IOException ignored) {
            ignored.getMessage();
          }
        }

        if (dstWidth > 0 && dstHeight > 0) {
          int width = photoBitmap.getWidth();
          int height = photoBitmap.getHeight();

          // forceResize stretches to exactly dstWidth by dstHeight, ignoring aspect ratio.
          // Otherwise a larger image is scaled to the rectangle from Dimension.fitRect, and a
          // smaller one is kept at its size.
          if (forceResize) {
            if (width != dstWidth || height != dstHeight) {
              Bitmap finalBitmap = Bitmap.createScaledBitmap(photoBitmap, dstWidth, dstHeight, true);
              retBitmap = finalBitmap;
            } else {
              retBitmap = photoBitmap;
            }
          } else {
            if (width > dstWidth || height > dstHeight) {
              Rect rect = Dimension.fitRect(width, height, dstWidth, dstHeight);
              Bitmap finalBitmap = Bitmap.createScaledBitmap(photoBitmap, rect.width(), rect.height(), true);
              retBitmap = finalBitmap;
            } else {
              retBitmap = photoBitmap;
            }
          }
        } else {
          retBitmap = photoBitmap;
        }
      }
    }
    return retBitmap;
  }

  /**
   * An IOException from opening the file propagates to the caller. The stream is always closed in
   * finally, and any error on close is ignored.
   */
  private static void saveBitmapAsJpeg(Bitmap bitmap, String dstFilePath, int quality) throws IOException {
    Bitmap.CompressFormat bitmapFormat = Bitmap.CompressFormat.JPEG;
    FileOutputStream bitmapOutputStream = new FileOutputStream(dstFilePath);
    try {
      bitmap.compress(bitmapFormat, quality, bitmapOutputStream);
    } finally {
      try {
        bitmapOutputStream.close();
      } catch (IOException e) {
      }
    }
  }
}
