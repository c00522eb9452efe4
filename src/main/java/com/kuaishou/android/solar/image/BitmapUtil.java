/*
 * Decodes, transforms and saves Android bitmaps through static helpers. decodeSampledBitmap is the
 * main decode path: it rejects video and animated file names, reads the bounds through
 * readImageSize and readExifRotation to pick a sample size, decodes, applies the EXIF rotation,
 * then scales to fit the requested box. The crop helpers draw a chosen part of the source into a
 * new bitmap of the exact target size with the shared PAINT. resizeBitmap and resizeAndCopy may
 * recycle the bitmap they receive, so callers must keep only the returned one. getVideoThumbnail
 * asks the media store first and falls back to decoding the video file.
 */
package com.kuaishou.android.solar.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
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
import java.util.regex.Pattern;

public abstract class BitmapUtil {
    public static final String SCHEME_FILE = "file";
    public static final String GIF_EXT = ".gif";
    public static final String JIF_EXT = ".jif";
    public static final String MP4_EXT = ".mp4";
    public static final String MOV_EXT = ".mov";
    public static final String MP3_EXT = ".mp3";
    /**
     * Anti-aliasing, dithering and bitmap filtering give smooth results when a bitmap is drawn
     * scaled into a crop target.
     */
    public static final int DEFAULT_PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    public static final int MAX_WIDTH = 720;
    public static final int MAX_HEIGHT = 1280;
    /**
     * Used by saveBitmapRegion; it only affects the output when the path selects JPEG.
     */
    private static final int JPEG_QUALITY = 100;
    private static final int ROTATE_90 = 90;
    private static final int ROTATE_180 = 180;
    private static final int ROTATE_270 = 270;
    private static final int ROTATE_360 = 360;
    /**
     * One Paint is shared by every crop helper, so changing its flags or other settings changes
     * the drawing of all of them.
     */
    public static final Paint PAINT = new Paint(DEFAULT_PAINT_FLAGS);

    /**
     * Chooses which part of the source a crop keeps: TOP keeps the start of the longer side (left
     * for wide sources, top for tall ones), BOTTOM keeps its end.
     */
    public enum BitmapCropMode {
        TOP,
        CENTER,
        BOTTOM
    }

    /**
     * Returns the size the image has once its EXIF rotation is applied, without decoding pixels.
     */
    private static Dimension readImageSize(String pathName) {
        Dimension dimension;
        String lowerCasePath = StringUtils2.toLowerCase(pathName);
        // These names get 0x0 without touching the file, so the caller never computes a sample
        // size for them.
        if (lowerCasePath.endsWith(".jif") || lowerCasePath.endsWith(".mp4")) {
            return new Dimension(0, 0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int rotation = readExifRotation(pathName);
        // A quarter turn swaps the sides: a 4000x3000 file tagged ROTATE_90 reports 3000x4000.
        if (rotation == ROTATE_90 || rotation == ROTATE_270) {
            dimension = new Dimension(options.outHeight, options.outWidth);
        } else {
            dimension = new Dimension(options.outWidth, options.outHeight);
        }
        return dimension;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; flips, transposes, missing tags
     * and any read error all give 0.
     */
    private static int readExifRotation(String pathName) {
        int rotation = 0;
        try {
            switch (new ExifInterface(pathName).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = ROTATE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = ROTATE_270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * When the drawable wraps a non-null bitmap, that same object is returned, so recycling the
     * result also recycles the drawable's bitmap.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap.Config config;
        // Opaque drawables are rendered into RGB_565, and anything that may have transparency goes
        // into ARGB_8888.
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = BitmapCreator.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                config);
        Canvas canvas = new Canvas(bitmap);
        // This resets the drawable's bounds to the bitmap size, which changes the caller's
        // drawable as well.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads through the absolute path, so it keeps the same rejection, rotation and fitting rules
     * as decodeSampledBitmap.
     */
    public static Bitmap loadBitmap(File file, int maxWidth, int maxHeight) {
        return decodeSampledBitmap(file.getAbsolutePath(), maxWidth, maxHeight);
    }

    private static Bitmap decodeFile(String path) {
        // Zero limits turn off sampling and the final fit, but EXIF rotation is still applied.
        return decodeSampledBitmap(path, 0, 0);
    }

    /**
     * Returns null for a null path, a rejected extension or a failed decode; otherwise the result
     * is upright and, when both limits are positive, no larger than maxWidth by maxHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        // Video and animated files are not decoded here
        if (MediaPatterns.videoPattern == null) {
            // The compiled patterns live in shared static fields and are built once, on first use.
            MediaPatterns.videoPattern = Pattern.compile(
                    ".*\\.(3gp|asf|avi|avs|flv|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$",
                    Pattern.CASE_INSENSITIVE);
        }
        if (MediaPatterns.videoPattern.matcher(path).matches()) {
            return null;
        }
        if (MediaPatterns.shortVideoPattern == null) {
            MediaPatterns.shortVideoPattern = Pattern.compile(".*\\.(mp4|jif|gif)$",
                    Pattern.CASE_INSENSITIVE);
        }
        // GIF names also end here, so animated images never go through this decoder.
        if (MediaPatterns.shortVideoPattern.matcher(path).matches()) {
            return null;
        }
        Dimension dimension = readImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if ((maxWidth > 0) && (maxHeight > 0) && (
                (dimension.width > maxWidth) || (dimension.height > maxHeight))) {
            // Integer ratios pick the step: 3000x4000 with limits 720x1280 gives max(4, 3) = 4, so
            // about a quarter of each side is decoded.
            options.inSampleSize = Math.max(dimension.width / maxWidth, dimension.height / maxHeight);
        }
        Bitmap bitmap = null;
        try {
            // Any error, including running out of memory, is swallowed and ends in a null result.
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Throwable ignored) {
        }
        if (bitmap == null) {
            return null;
        }
        String upperCasePath = StringUtils2.toUpperCase(path);
        // Only JPEG paths and paths ending in "png" have their EXIF orientation read; a missing
        // tag reads as -1 and leaves the bitmap as decoded.
        if (FileTypeUtils.isJpegPath(upperCasePath) || StringUtils3.endsWithAnyIgnoreCase(path, "png")) {
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                if (orientation != -1) {
                    int rotation;
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotation = ROTATE_90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotation = ROTATE_270;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotation = ROTATE_180;
                    } else {
                        rotation = 0;
                    }
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotation);
                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, false);
                        // Bitmap.createBitmap can hand back its source, so the source is recycled
                        // only when a new object came back.
                        if (rotated != bitmap) {
                            bitmap.recycle();
                        }
                        bitmap = rotated;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if ((maxWidth > 0) && (maxHeight > 0)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if ((width > maxWidth) || (height > maxHeight)) {
                // Sampling only gets near the box, so the exact fit is done here; each side is
                // kept at least 1 pixel.
                Rect fitRect = Dimension.computeFitRect(width, height, maxWidth, maxHeight);
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, fitRect.width()),
                        Math.max(1, fitRect.height()), true);
            }
        }
        return bitmap;
    }

    /**
     * The format comes from the path: JPEG or a name ending in "png", anything else throws before
     * the file is opened or created.
     */
    private static void saveBitmap(Bitmap bitmap, String path, int quality)
            throws IOException {
        String upperCasePath = StringUtils2.toUpperCase(path);
        Bitmap.CompressFormat format;
        if (FileTypeUtils.isJpegPath(upperCasePath)) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (StringUtils3.endsWithAnyIgnoreCase(path, "png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            throw new IOException("Unknown file extension");
        }
        FileOutputStream outputStream = new FileOutputStream(path);
        try {
            bitmap.compress(format, quality, outputStream);
            return;
        } finally {
            // The stream is closed even when compress throws, and close errors are ignored.
            CloseableUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Drops any IOException, so a failed save leaves no sign beyond what was or wasn't written.
     */
    private static void saveBitmapQuietly(Bitmap bitmap, String path, int quality) {
        try {
            saveBitmap(bitmap, path, quality);
        } catch (IOException ignored) {
        }
    }

    /**
     * The view must already be measured, since the bitmap takes its measured size; the view is
     * forced visible only while it draws, then its old visibility comes back.
     */
    private static Bitmap captureView(View view) {
        int visibility = view.getVisibility();
        view.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapCreator.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        view.setVisibility(visibility);
        return bitmap;
    }

    /**
     * Returns the input unchanged when either side is already at or below its target; else scales
     * by the larger ratio so both sides still cover the target: 2000x1000 into 500x400 scales by
     * max(0.25, 0.4) = 0.4 to 800x400.
     */
    public static Bitmap scaleToCover(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((width <= targetWidth) || (height <= targetHeight)) {
            return bitmap;
        }
        float widthScale = 1.0F * targetWidth / width;
        float heightScale = 1.0F * targetHeight / height;
        float scale = Math.max(widthScale, heightScale);
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        Bitmap.Config config = bitmap.getConfig();
        // resizeBitmap recycles the input when it makes a new bitmap, so the caller's original may
        // be unusable afterwards.
        return resizeBitmap(bitmap, scaledWidth, scaledHeight, config);
    }

    /**
     * Returns a mutable bitmap of the given size and config, where a null config keeps the current
     * one; every intermediate bitmap it replaces, the input included, is recycled.
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, int width, int height,
            Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        }
        if (config == null) {
            config = bitmap.getConfig();
        }
        if ((width != bitmap.getWidth()) || (height != bitmap.getHeight())) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // A scaled or copied bitmap may still be immutable or of another config, so this copy
        // makes the result drawable into.
        if (!bitmap.isMutable() || !bitmap.getConfig().equals(config)) {
            Bitmap copy = bitmap.copy(config, true);
            bitmap.recycle();
            bitmap = copy;
        }
        return bitmap;
    }

    /**
     * Works step by step like resizeBitmap: scale if the size differs, then copy to a mutable
     * bitmap of the wanted config, recycling each bitmap it replaces.
     */
    private static Bitmap resizeAndCopy(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        }
        if (config == null) {
            config = bitmap.getConfig();
        }
        if ((width != bitmap.getWidth()) || (height != bitmap.getHeight())) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        if (!bitmap.isMutable() || !bitmap.getConfig().equals(config)) {
            Bitmap copy = bitmap.copy(config, true);
            bitmap.recycle();
            bitmap = copy;
        }
        return bitmap;
    }

    /**
     * Whole turns such as 0, 360 or -720 return the input itself; other angles give a new filtered
     * bitmap and leave the input unrecycled.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (degrees % 360.0F != 0.0F) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.preRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * Cuts out the given rectangle and writes it to the file in the format its name selects; a
     * region outside the bitmap, an unknown extension or a write error only prints a stack trace.
     */
    private static void saveBitmapRegion(Bitmap bitmap, int x, int y, int width, int height, File file) {
        Bitmap region = null;
        try {
            Bitmap regionBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            region = regionBitmap;
            saveBitmap(regionBitmap, file.getAbsolutePath(), JPEG_QUALITY);
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        } finally {
            CloseableUtils.closeQuietly(null);
            // The cut can be the source itself, and the caller's bitmap must not be recycled here.
            if (region != bitmap) {
                recycleBitmap(region);
            }
        }
    }

    /**
     * Fills exactly width by height from the source without stretching: 500x1000 into 400x400
     * gives cropSize 500 and keeps (0, 250, 500, 750).
     */
    private static Bitmap cropToSizeCentered(Bitmap bitmap, int width, int height) {
        BitmapCropMode cropMode = BitmapCropMode.CENTER;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Rect srcRect = null;
        if ((srcWidth == width) && (srcHeight == height)) {
            // Even an exact size match returns a new mutable copy, so the result never aliases the
            // input.
            return bitmap.copy(bitmap.getConfig(), true);
        }
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap result = BitmapCreator.createBitmap(width, height, config);
        // A null from BitmapCreator is passed on as a null result.
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        int cropSize;
        // This uses the same cross-multiplied ratio test as cropToSize, with the mode always
        // CENTER. Equal ratios leave srcRect null.
        if (srcWidth * height > srcHeight * width) {
            cropSize = srcHeight * width / height;
            if (cropMode == BitmapCropMode.TOP) {
                srcRect = new Rect(0, 0, cropSize, srcHeight);
            } else if (cropMode == BitmapCropMode.CENTER) {
                srcRect = new Rect((srcWidth - cropSize) / 2, 0, (cropSize + srcWidth) / 2, srcHeight);
            } else if (cropMode == BitmapCropMode.BOTTOM) {
                srcRect = new Rect(srcWidth - cropSize, 0, srcWidth, srcHeight);
            }
        } else if (srcWidth * height < srcHeight * width) {
            cropSize = srcWidth * height / width;
            if (cropMode == BitmapCropMode.TOP) {
                srcRect = new Rect(0, 0, srcWidth, cropSize);
            } else if (cropMode == BitmapCropMode.CENTER) {
                srcRect = new Rect(0, (srcHeight - cropSize) / 2, srcWidth, (srcHeight + cropSize) / 2);
            } else if (cropMode == BitmapCropMode.BOTTOM) {
                srcRect = new Rect(0, srcHeight - cropSize, srcWidth, srcHeight);
            }
        }
        // A null source rect draws the whole bitmap
        canvas.drawBitmap(bitmap, srcRect, new Rect(0, 0, width, height), PAINT);
        return result;
    }

    /**
     * Same contract as cropToSizeCentered but with the caller's mode; a bitmap with no config is
     * drawn into ARGB_8888.
     */
    private static Bitmap cropToSize(Bitmap bitmap, int width, int height, BitmapCropMode cropMode) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Rect srcRect = null;
        if ((srcWidth == width) && (srcHeight == height)) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap result = BitmapCreator.createBitmap(width, height, config);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        int cropSize;
        // Aspect ratios are compared by cross-multiplying in int, so sides must be small enough
        // that the products stay below Integer.MAX_VALUE. For a wider source, the crop width is
        // cropSize: 1000x500 into 400x400 gives cropSize = 500, and CENTER takes (250, 0, 750, 500).
        if (srcWidth * height > srcHeight * width) {
            cropSize = srcHeight * width / height;
            switch (cropMode) {
                case TOP:
                    srcRect = new Rect(0, 0, cropSize, srcHeight);
                    break;
                case CENTER:
                    srcRect = new Rect((srcWidth - cropSize) / 2, 0, (cropSize + srcWidth) / 2, srcHeight);
                    break;
                case BOTTOM:
                    srcRect = new Rect(srcWidth - cropSize, 0, srcWidth, srcHeight);
                    break;
                default:
                    break;
            }
        } else if (srcWidth * height < srcHeight * width) {
            // For a taller source, full width is kept and a band of height
            // cropSize = srcWidth * height / width is taken from it.
            cropSize = srcWidth * height / width;
            switch (cropMode) {
                case TOP:
                    srcRect = new Rect(0, 0, srcWidth, cropSize);
                    break;
                case CENTER:
                    srcRect = new Rect(0, (srcHeight - cropSize) / 2, srcWidth, (srcHeight + cropSize) / 2);
                    break;
                case BOTTOM:
                    srcRect = new Rect(0, srcHeight - cropSize, srcWidth, srcHeight);
                    break;
                default:
                    break;
            }
        }
        // With equal ratios, such as 800x600 into 400x300, srcRect stays null and the whole source
        // is scaled down.
        canvas.drawBitmap(bitmap, srcRect, new Rect(0, 0, width, height), PAINT);
        return result;
    }

    /**
     * Flips across the vertical axis when isMirrorHorizontal is set, else across the horizontal
     * axis; the size stays the same and the source is left as it is.
     */
    private static Bitmap mirrorBitmap(@NonNull Bitmap srcBmp, boolean isMirrorHorizontal) {
        Matrix matrix = new Matrix();
        if (isMirrorHorizontal) {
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

    /**
     * Does nothing for null or an already recycled bitmap, so it can be called twice on the same
     * object.
     */
    private static void recycleBitmap(Bitmap bmp) {
        if ((bmp != null) && (!bmp.isRecycled())) {
            bmp.recycle();
        }
    }

    /**
     * Crops from the center like cropToSizeCentered, but allocates the target with
     * Bitmap.createBitmap directly instead of BitmapCreator.
     */
    private static Bitmap cropToSizeCenteredCompat(Bitmap bitmap, int width, int height) {
        BitmapCropMode cropMode = BitmapCropMode.CENTER;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Rect srcRect = null;
        if ((srcWidth == width) && (srcHeight == height)) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap result = Bitmap.createBitmap(width, height, config);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        int cropSize;
        if (srcWidth * height > srcHeight * width) {
            cropSize = srcHeight * width / height;
            if (cropMode == BitmapCropMode.TOP) {
                srcRect = new Rect(0, 0, cropSize, srcHeight);
            } else if (cropMode == BitmapCropMode.CENTER) {
                srcRect = new Rect((srcWidth - cropSize) / 2, 0, (cropSize + srcWidth) / 2, srcHeight);
            } else if (cropMode == BitmapCropMode.BOTTOM) {
                srcRect = new Rect(srcWidth - cropSize, 0, srcWidth, srcHeight);
            }
        } else if (srcWidth * height < srcHeight * width) {
            cropSize = srcWidth * height / width;
            if (cropMode == BitmapCropMode.TOP) {
                srcRect = new Rect(0, 0, srcWidth, cropSize);
            } else if (cropMode == BitmapCropMode.CENTER) {
                srcRect = new Rect(0, (srcHeight - cropSize) / 2, srcWidth, (srcHeight + cropSize) / 2);
            } else if (cropMode == BitmapCropMode.BOTTOM) {
                srcRect = new Rect(0, srcHeight - cropSize, srcWidth, srcHeight);
            }
        }
        canvas.drawBitmap(bitmap, srcRect, new Rect(0, 0, width, height), PAINT);
        return result;
    }

    /**
     * Crops like cropToSize with the given mode, but allocates the target with Bitmap.createBitmap
     * directly instead of BitmapCreator.
     */
    private static Bitmap cropToSizeFallback(Bitmap bitmap, int width, int height, BitmapCropMode cropMode) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Rect srcRect = null;
        if ((srcWidth == width) && (srcHeight == height)) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap result = Bitmap.createBitmap(width, height, config);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        int cropSize;
        if (srcWidth * height > srcHeight * width) {
            cropSize = srcHeight * width / height;
            switch (cropMode) {
                case TOP:
                    srcRect = new Rect(0, 0, cropSize, srcHeight);
                    break;
                case CENTER:
                    srcRect = new Rect((srcWidth - cropSize) / 2, 0, (cropSize + srcWidth) / 2, srcHeight);
                    break;
                case BOTTOM:
                    srcRect = new Rect(srcWidth - cropSize, 0, srcWidth, srcHeight);
                    break;
                default:
                    break;
            }
        } else if (srcWidth * height < srcHeight * width) {
            cropSize = srcWidth * height / width;
            switch (cropMode) {
                case TOP:
                    srcRect = new Rect(0, 0, srcWidth, cropSize);
                    break;
                case CENTER:
                    srcRect = new Rect(0, (srcHeight - cropSize) / 2, srcWidth, (srcHeight + cropSize) / 2);
                    break;
                case BOTTOM:
                    srcRect = new Rect(0, srcHeight - cropSize, srcWidth, srcHeight);
                    break;
                default:
                    break;
            }
        }
        canvas.drawBitmap(bitmap, srcRect, new Rect(0, 0, width, height), PAINT);
        return result;
    }

    /**
     * Needs AppConfig.appContext to be set; kind is passed to both the media store and
     * ThumbnailUtils, and null comes back when both fail.
     */
    public static Bitmap getVideoThumbnail(String video, int kind) {
        Bitmap bitmap = null;
        /** 获取媒体中心的缩略图 */
        ContentResolver cr = AppConfig.appContext.getContentResolver();
        // Looks up the row whose _data column equals the path; column 0 of the first match is its
        // media id.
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

        // No indexed row or no stored thumbnail falls back to decoding a frame from the file
        // itself.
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
