package com.kuaishou.android.solar.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

import com.lsjwzh.common.util.CloseableUtils;
import com.lsjwzh.common.util.FileTypeUtils;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.BitmapCreator;
import com.velbeno.utility.Dimension;
import com.velbeno.utility.StringUtils2;
import com.velbeno.utility.StringUtils3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

public abstract class BitmapUtil {
    public static final String SCHEME_FILE = "file";
    public static final String GIF_EXT = ".gif";
    public static final String JIF_EXT = ".jif";
    public static final String MP4_EXT = ".mp4";
    public static final String MOV_EXT = ".mov";
    public static final String MP3_EXT = ".mp3";
    public static final int DEFAULT_PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    public static final int MAX_WIDTH = 720;
    public static final int MAX_HEIGHT = 1280;
    private static final int JPEG_QUALITY = 100;
    private static final int ROTATE_90 = 90;
    private static final int ROTATE_180 = 180;
    private static final int ROTATE_270 = 270;
    private static final int ROTATE_360 = 360;
    /**
     * Every crop draw shares this paint, so changing its flags changes all of them.
     */
    public static final Paint PAINT = new Paint(DEFAULT_PAINT_FLAGS);

    public enum BitmapCropMode {
        TOP,
        CENTER,
        BOTTOM
    }

    private static Dimension readImageSize(String pathName) {
        Dimension dimension;
        String lowerCasePath = StringUtils2.toLowerCase(pathName);
        // These containers report 0x0, which disables sampling.
        if (lowerCasePath.endsWith(".jif") || lowerCasePath.endsWith(".mp4")) {
            return new Dimension(0, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int rotation = readExifRotation(pathName);
        // Sides are swapped for 90 and 270 so the size matches the displayed orientation, which
        // the sampling limits in decodeSampledBitmap rely on. When the bounds cannot be read,
        // BitmapFactory reports -1 for both, and no sampling follows.
        if (rotation == 90 || rotation == 270) {
            dimension = new Dimension(options.outHeight, options.outWidth);
        } else {
            dimension = new Dimension(options.outWidth, options.outHeight);
        }
        return dimension;
    }

    private static int readExifRotation(String pathName) {
        int rotation = 0;
        try {
            // Only the three pure rotations are mapped. Flips, transposes, a missing tag and any
            // read error all give 0.
            switch (new ExifInterface(pathName).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    private static Bitmap drawableToBitmap(Drawable paramDrawable) {
        // The drawable's own bitmap is returned rather than a copy, so recycling the result also
        // breaks the drawable.
        if (paramDrawable instanceof BitmapDrawable) {
            Bitmap localBitmap = ((BitmapDrawable) paramDrawable).getBitmap();
            if (localBitmap != null) {
                return localBitmap;
            }
        }
        Bitmap.Config localConfig;
        // -1 is PixelFormat.OPAQUE. Opaque drawables are rendered into RGB_565, and anything that
        // may have transparency goes into ARGB_8888.
        if (paramDrawable.getOpacity() != -1) {
            localConfig = Bitmap.Config.ARGB_8888;
        } else {
            localConfig = Bitmap.Config.RGB_565;
        }
        Bitmap localBitmap = BitmapCreator.createBitmap(paramDrawable.getIntrinsicWidth(), paramDrawable.getIntrinsicHeight(),
                localConfig);
        Canvas localCanvas = new Canvas(localBitmap);
        paramDrawable.setBounds(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
        paramDrawable.draw(localCanvas);
        return localBitmap;
    }

    public static Bitmap loadBitmap(File paramFile, int paramInt1, int paramInt2) {
        return decodeSampledBitmap(paramFile.getAbsolutePath(), paramInt1, paramInt2);
    }

    private static Bitmap decodeFile(String paramString) {
        return decodeSampledBitmap(paramString, 0, 0);
    }

    public static Bitmap decodeSampledBitmap(String paramString, int paramInt1, int paramInt2) {
        // A null path gives a null bitmap.
        if (paramString == null) {
            return null;
        }
        // Video and animated files are not decoded here
        if (MediaPatterns.videoPattern == null) {
            MediaPatterns.videoPattern = Pattern.compile(
                    ".*\\.(3gp|asf|avi|avs|flv|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$",
                    Pattern.CASE_INSENSITIVE);
        }
        if (MediaPatterns.videoPattern.matcher(paramString).matches()) {
            return null;
        }
        if (MediaPatterns.shortVideoPattern == null) {
            MediaPatterns.shortVideoPattern = Pattern.compile(".*\\.(mp4|jif|gif)$",
                    Pattern.CASE_INSENSITIVE);
        }
        if (MediaPatterns.shortVideoPattern.matcher(paramString).matches()) {
            return null;
        }
        Dimension localDimension = readImageSize(paramString);
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        if ((paramInt1 > 0) && (paramInt2 > 0) && (
                (localDimension.width > paramInt1) || (localDimension.height > paramInt2))) {
            // Sample size is taken from whole-number ratios of the orientation-corrected size, and
            // the decoder rounds it down to a power of two. For example, a 4000x3000 JPEG with
            // limits 720x1280 gives max(5, 2) = 5, which is decoded at a quarter of its size. The
            // final scale below covers the remaining difference.
            localOptions.inSampleSize = Math.max(localDimension.width / paramInt1, localDimension.height / paramInt2);
        }
        Bitmap localBitmap1 = null;
        try {
            // Any decode failure, including OutOfMemoryError, is swallowed and surfaces only as a
            // null return.
            localBitmap1 = BitmapFactory.decodeFile(paramString, localOptions);
        } catch (Throwable localThrowable) {
        }
        if (localBitmap1 == null) {
            return null;
        }
        String str = StringUtils2.toUpperCase(paramString);
        // EXIF orientation is applied only to JPEG and PNG paths. Other formats keep their decoded
        // orientation.
        if (FileTypeUtils.isJpegPath(str) || StringUtils3.endsWithAnyIgnoreCase(paramString, "png")) {
            try {
                // A -1 default marks a file without an orientation tag, and such a file skips
                // rotation.
                int j = new ExifInterface(paramString).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                if (j != -1) {
                    int k;
                    if (j == ExifInterface.ORIENTATION_ROTATE_90) {
                        k = 90;
                    } else if (j == ExifInterface.ORIENTATION_ROTATE_270) {
                        k = 270;
                    } else if (j == ExifInterface.ORIENTATION_ROTATE_180) {
                        k = 180;
                    } else {
                        k = 0;
                    }
                    if (k != 0) {
                        Matrix localMatrix = new Matrix();
                        localMatrix.setRotate(k);
                        Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0, localBitmap1.getWidth(),
                                localBitmap1.getHeight(), localMatrix, false);
                        // The source is recycled only when a distinct bitmap came back, so the
                        // result stays usable.
                        if (localBitmap2 != localBitmap1) {
                            localBitmap1.recycle();
                        }
                        localBitmap1 = localBitmap2;
                    }
                }
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        }
        if ((paramInt1 > 0) && (paramInt2 > 0)) {
            int i = localBitmap1.getWidth();
            int m = localBitmap1.getHeight();
            if ((i > paramInt1) || (m > paramInt2)) {
                Rect localRect = Dimension.computeFitRect(i, m, paramInt1, paramInt2);
                // This fits the result into the rect from Dimension.computeFitRect. Each side is
                // at least 1, so a degenerate rect cannot request a zero-sized bitmap.
                return Bitmap.createScaledBitmap(localBitmap1, Math.max(1, localRect.width()),
                        Math.max(1, localRect.height()), true);
            }
        }
        return localBitmap1;
    }

    private static void saveBitmap(Bitmap paramBitmap, String paramString, int paramInt)
            throws IOException {
        String str = StringUtils2.toUpperCase(paramString);
        Bitmap.CompressFormat localCompressFormat;
        // The format comes from the extension alone. An unrecognized extension throws before the
        // file is opened, so an existing file is left untouched.
        if (FileTypeUtils.isJpegPath(str)) {
            localCompressFormat = Bitmap.CompressFormat.JPEG;
        } else if (StringUtils3.endsWithAnyIgnoreCase(paramString, "png")) {
            localCompressFormat = Bitmap.CompressFormat.PNG;
        } else {
            throw new IOException("Unknown file extension");
        }
        FileOutputStream localFileOutputStream = new FileOutputStream(paramString);
        try {
            // PNG ignores the quality value. The stream is closed even if compress throws.
            paramBitmap.compress(localCompressFormat, paramInt, localFileOutputStream);
            return;
        } finally {
            CloseableUtils.closeQuietly(localFileOutputStream);
        }
    }

    /**
     * Any IOException is dropped, so callers get no sign that the file was not written.
     */
    private static void saveBitmapQuietly(Bitmap paramBitmap, String paramString, int paramInt) {
        try {
            saveBitmap(paramBitmap, paramString, paramInt);
        } catch (IOException localIOException) {
        }
    }

    private static Bitmap captureView(View paramView) {
        int i = paramView.getVisibility();
        // The view is forced to VISIBLE only for the draw and then restored. The bitmap uses the
        // measured size, so the view must have been measured first.
        paramView.setVisibility(View.VISIBLE);
        Bitmap localBitmap = BitmapCreator.createBitmap(paramView.getMeasuredWidth(), paramView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        paramView.draw(new Canvas(localBitmap));
        paramView.setVisibility(i);
        return localBitmap;
    }

    public static Bitmap scaleToCover(Bitmap paramBitmap, int paramInt1, int paramInt2) {
        int i = paramBitmap.getWidth();
        int j = paramBitmap.getHeight();
        // The input is returned as is when either side already fits the target, so the result can
        // be smaller than the target on one side.
        if ((i <= paramInt1) || (j <= paramInt2)) {
            return paramBitmap;
        }
        float f1 = 1.0F * paramInt1 / i;
        float f2 = 1.0F * paramInt2 / j;
        float f3 = Math.max(f1, f2);
        // Scaling by the larger ratio makes both sides reach at least the target. For example,
        // 1440x2000 into 720x1280 gives max(0.5, 0.64) = 0.64, so the result is 921x1280 and the
        // input bitmap is recycled.
        int k = (int) (i * f3);
        int m = (int) (j * f3);
        Bitmap.Config localConfig = paramBitmap.getConfig();
        return resizeBitmap(paramBitmap, k, m, localConfig);
    }

    private static Bitmap resizeBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2,
            Bitmap.Config paramConfig) {
        if (paramBitmap == null) {
            return null;
        }
        if (paramConfig == null) {
            paramConfig = paramBitmap.getConfig();
        }
        // The argument is recycled whenever a scaled or converted bitmap replaces it. After this
        // call, callers must use only the returned bitmap.
        if ((paramInt1 != paramBitmap.getWidth()) || (paramInt2 != paramBitmap.getHeight())) {
            Bitmap localBitmap = Bitmap.createScaledBitmap(paramBitmap, paramInt1, paramInt2, true);
            paramBitmap.recycle();
            paramBitmap = localBitmap;
        }
        if (!paramBitmap.isMutable() || !paramBitmap.getConfig().equals(paramConfig)) {
            Bitmap localBitmap = paramBitmap.copy(paramConfig, true);
            paramBitmap.recycle();
            paramBitmap = localBitmap;
        }
        return paramBitmap;
    }

    private static Bitmap resizeAndCopy(Bitmap paramBitmap, int paramInt1, int paramInt2, Bitmap.Config paramConfig) {
        if (paramBitmap == null) {
            return null;
        }
        if (paramConfig == null) {
            paramConfig = paramBitmap.getConfig();
        }
        if ((paramInt1 != paramBitmap.getWidth()) || (paramInt2 != paramBitmap.getHeight())) {
            Bitmap localBitmap = Bitmap.createScaledBitmap(paramBitmap, paramInt1, paramInt2, true);
            paramBitmap.recycle();
            paramBitmap = localBitmap;
        }
        if (!paramBitmap.isMutable() || !paramBitmap.getConfig().equals(paramConfig)) {
            Bitmap localBitmap = paramBitmap.copy(paramConfig, true);
            paramBitmap.recycle();
            paramBitmap = localBitmap;
        }
        return paramBitmap;
    }

    private static Bitmap rotateBitmap(Bitmap paramBitmap, float paramFloat) {
        // Multiples of 360, including 0, return the same instance. Other angles return a new
        // bitmap and leave the source unrecycled.
        if (paramFloat % 360.0F != 0.0F) {
            int i = paramBitmap.getWidth();
            int j = paramBitmap.getHeight();
            Matrix localMatrix = new Matrix();
            localMatrix.preRotate(paramFloat);
            Bitmap localBitmap = Bitmap.createBitmap(paramBitmap, 0, 0, i, j, localMatrix, true);
            return localBitmap;
        }
        return paramBitmap;
    }

    private static void saveBitmapRegion(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3, int paramInt4, File paramFile) {
        Bitmap localObject = null;
        try {
            // The region must lie inside the bitmap; otherwise createBitmap throws and the error
            // is only printed. The file type is chosen from the extension, as in saveBitmap.
            Bitmap localBitmap = Bitmap.createBitmap(paramBitmap, paramInt1, paramInt2, paramInt3, paramInt4);
            localObject = localBitmap;
            saveBitmap(localBitmap, paramFile.getAbsolutePath(), 100);
            return;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            return;
        } finally {
            CloseableUtils.closeQuietly((OutputStream) null);
            if (localObject != paramBitmap) {
                recycleBitmap(localObject);
            }
        }
    }

    private static Bitmap cropToSizeCentered(Bitmap paramBitmap, int paramInt1, int paramInt2) {
        BitmapCropMode localBitmapCropMode = BitmapCropMode.CENTER;
        int i = paramBitmap.getWidth();
        int j = paramBitmap.getHeight();
        Rect localRect = null;
        if ((i == paramInt1) && (j == paramInt2)) {
            return paramBitmap.copy(paramBitmap.getConfig(), true);
        }
        Bitmap.Config localConfig = paramBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : paramBitmap.getConfig();
        Bitmap localBitmap = BitmapCreator.createBitmap(paramInt1, paramInt2, localConfig);
        if (localBitmap == null) {
            return null;
        }
        Canvas localCanvas = new Canvas(localBitmap);
        int m;
        // This uses the same cross-multiplied ratio test as cropToSize, with the mode always
        // CENTER. Equal ratios leave localRect null.
        if (i * paramInt2 > j * paramInt1) {
            m = j * paramInt1 / paramInt2;
            if (localBitmapCropMode == BitmapCropMode.TOP) {
                localRect = new Rect(0, 0, m, j);
            } else if (localBitmapCropMode == BitmapCropMode.CENTER) {
                localRect = new Rect((i - m) / 2, 0, (m + i) / 2, j);
            } else if (localBitmapCropMode == BitmapCropMode.BOTTOM) {
                localRect = new Rect(i - m, 0, i, j);
            }
        } else if (i * paramInt2 < j * paramInt1) {
            m = i * paramInt2 / paramInt1;
            if (localBitmapCropMode == BitmapCropMode.TOP) {
                localRect = new Rect(0, 0, i, m);
            } else if (localBitmapCropMode == BitmapCropMode.CENTER) {
                localRect = new Rect(0, (j - m) / 2, i, (j + m) / 2);
            } else if (localBitmapCropMode == BitmapCropMode.BOTTOM) {
                localRect = new Rect(0, j - m, i, j);
            }
        }
        // A null source rect draws the whole bitmap
        localCanvas.drawBitmap(paramBitmap, localRect, new Rect(0, 0, paramInt1, paramInt2), PAINT);
        return localBitmap;
    }

    private static Bitmap cropToSize(Bitmap paramBitmap, int paramInt1, int paramInt2, BitmapCropMode paramBitmapCropMode) {
        int i = paramBitmap.getWidth();
        int j = paramBitmap.getHeight();
        Rect localRect = null;
        // An equal size still returns a mutable copy, so the result never aliases the input.
        if ((i == paramInt1) && (j == paramInt2)) {
            return paramBitmap.copy(paramBitmap.getConfig(), true);
        }
        // Bitmaps that report no config are drawn into ARGB_8888.
        Bitmap.Config localConfig = paramBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : paramBitmap.getConfig();
        Bitmap localBitmap = BitmapCreator.createBitmap(paramInt1, paramInt2, localConfig);
        if (localBitmap == null) {
            return null;
        }
        Canvas localCanvas = new Canvas(localBitmap);
        int k;
        // Aspect ratios are compared by cross-multiplying in int, so sides must be small enough
        // that the products stay below Integer.MAX_VALUE. For a wider source, the crop width is k:
        // 1000x500 into 400x400 gives k = 500, and CENTER takes (250, 0, 750, 500).
        if (i * paramInt2 > j * paramInt1) {
            k = j * paramInt1 / paramInt2;
            switch (paramBitmapCropMode) {
                case TOP:
                    localRect = new Rect(0, 0, k, j);
                    break;
                case CENTER:
                    localRect = new Rect((i - k) / 2, 0, (k + i) / 2, j);
                    break;
                case BOTTOM:
                    localRect = new Rect(i - k, 0, i, j);
                    break;
                default:
                    break;
            }
        } else if (i * paramInt2 < j * paramInt1) {
            // For a taller source, full width is kept and a band of height k = i * h / w is taken
            // from it.
            k = i * paramInt2 / paramInt1;
            switch (paramBitmapCropMode) {
                case TOP:
                    localRect = new Rect(0, 0, i, k);
                    break;
                case CENTER:
                    localRect = new Rect(0, (j - k) / 2, i, (j + k) / 2);
                    break;
                case BOTTOM:
                    localRect = new Rect(0, j - k, i, j);
                    break;
                default:
                    break;
            }
        }
        localCanvas.drawBitmap(paramBitmap, localRect, new Rect(0, 0, paramInt1, paramInt2), PAINT);
        return localBitmap;
    }

    private static Bitmap mirrorBitmap(@NonNull Bitmap srcBmp, boolean isMirrorHorizontal) {
        Matrix matrix = new Matrix();
        if (isMirrorHorizontal) {
            // A scale of -1 on x flips left to right; the other branch flips top to bottom. The
            // source bitmap is left as is.
            matrix.postScale(-1, 1);
        } else {
            matrix.postScale(1, -1);
        }
        return Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
    }

    /**
     * See {@link BitmapCreator#createBitmap(int, int, Bitmap.Config)}
     */
    @Deprecated
    private static Bitmap createBitmapCompat(int width, int height, Bitmap.Config conf) {
        return BitmapCreator.createBitmap(width, height, conf);
    }

    private static void recycleBitmap(Bitmap bmp) {
        if ((bmp != null) && (!bmp.isRecycled())) {
            bmp.recycle();
        }
    }

    private static Bitmap cropToSizeCenteredCompat(Bitmap paramBitmap, int paramInt1, int paramInt2) {
        BitmapCropMode localBitmapCropMode = BitmapCropMode.CENTER;
        int i = paramBitmap.getWidth();
        int j = paramBitmap.getHeight();
        Rect localRect = null;
        if ((i == paramInt1) && (j == paramInt2)) {
            return paramBitmap.copy(paramBitmap.getConfig(), true);
        }
        Bitmap.Config localConfig = paramBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : paramBitmap.getConfig();
        Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, localConfig);
        if (localBitmap == null) {
            return null;
        }
        Canvas localCanvas = new Canvas(localBitmap);
        int m;
        if (i * paramInt2 > j * paramInt1) {
            m = j * paramInt1 / paramInt2;
            if (localBitmapCropMode == BitmapCropMode.TOP) {
                localRect = new Rect(0, 0, m, j);
            } else if (localBitmapCropMode == BitmapCropMode.CENTER) {
                localRect = new Rect((i - m) / 2, 0, (m + i) / 2, j);
            } else if (localBitmapCropMode == BitmapCropMode.BOTTOM) {
                localRect = new Rect(i - m, 0, i, j);
            }
        } else if (i * paramInt2 < j * paramInt1) {
            m = i * paramInt2 / paramInt1;
            if (localBitmapCropMode == BitmapCropMode.TOP) {
                localRect = new Rect(0, 0, i, m);
            } else if (localBitmapCropMode == BitmapCropMode.CENTER) {
                localRect = new Rect(0, (j - m) / 2, i, (j + m) / 2);
            } else if (localBitmapCropMode == BitmapCropMode.BOTTOM) {
                localRect = new Rect(0, j - m, i, j);
            }
        }
        localCanvas.drawBitmap(paramBitmap, localRect, new Rect(0, 0, paramInt1, paramInt2), PAINT);
        return localBitmap;
    }

    private static Bitmap cropToSizeFallback(Bitmap paramBitmap, int paramInt1, int paramInt2, BitmapCropMode paramBitmapCropMode) {
        int i = paramBitmap.getWidth();
        int j = paramBitmap.getHeight();
        Rect localRect = null;
        if ((i == paramInt1) && (j == paramInt2)) {
            return paramBitmap.copy(paramBitmap.getConfig(), true);
        }
        Bitmap.Config localConfig = paramBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : paramBitmap.getConfig();
        Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, localConfig);
        if (localBitmap == null) {
            return null;
        }
        Canvas localCanvas = new Canvas(localBitmap);
        int k;
        if (i * paramInt2 > j * paramInt1) {
            k = j * paramInt1 / paramInt2;
            switch (paramBitmapCropMode) {
                case TOP:
                    localRect = new Rect(0, 0, k, j);
                    break;
                case CENTER:
                    localRect = new Rect((i - k) / 2, 0, (k + i) / 2, j);
                    break;
                case BOTTOM:
                    localRect = new Rect(i - k, 0, i, j);
                    break;
                default:
                    break;
            }
        } else if (i * paramInt2 < j * paramInt1) {
            k = i * paramInt2 / paramInt1;
            switch (paramBitmapCropMode) {
                case TOP:
                    localRect = new Rect(0, 0, i, k);
                    break;
                case CENTER:
                    localRect = new Rect(0, (j - k) / 2, i, (j + k) / 2);
                    break;
                case BOTTOM:
                    localRect = new Rect(0, j - k, i, j);
                    break;
                default:
                    break;
            }
        }
        localCanvas.drawBitmap(paramBitmap, localRect, new Rect(0, 0, paramInt1, paramInt2), PAINT);
        return localBitmap;
    }

    public static Bitmap getVideoThumbnail(String video, int kind) {
        Bitmap bitmap = null;
        /** 获取媒体中心的缩略图 */
        ContentResolver cr = AppConfig.appContext.getContentResolver();
        // This looks up the MediaStore row whose file path equals video; column 0 is its _ID.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA
                },
                "_data=?",
                new String[]{video},
                null);
        try {
            if (cursor.moveToNext()) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, cursor.getInt(0), kind, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When there is no row or no stored thumbnail, a frame is decoded from the file itself. If
        // both attempts fail, the result is null.
        if (bitmap == null) {
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(video, kind);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

}
