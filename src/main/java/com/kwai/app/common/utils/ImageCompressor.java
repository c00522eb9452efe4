/*
 * Shrinks an image to fit 200 by 200 pixels and about 32768 bytes as a JPEG, writes it into a
 * given directory and reports the path on the UI thread. compressAsync builds a CompressTask and
 * hands it to Async. The task runs compressImage off the UI thread. It posts onSuccess or onError
 * only while the weakly held Activity exists and is not finishing.
 */
package com.kwai.app.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.kwai.async.Async;
import org.apache.commons.io.IOUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ImageCompressor {
    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes this thread-safe.
     */
    private static final class SingletonHolder {
        private static final ImageCompressor INSTANCE = new ImageCompressor();
    }

    public static ImageCompressor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void compressAsync(final Activity context, File dir, String filePath,
            CompressCallback compressCallback) {
        final CompressTask task = new CompressTask(context, dir, filePath);
        task.setCallback(compressCallback);
        Async.execute(task);
    }

    static final class CompressTask implements Runnable {
        private final int maxBytes;
        private final int maxHeight;
        private final int maxWidth;
        private final File sourceFile;
        private final WeakReference<Activity> activityRef;
        private final String filePath;
        CompressCallback callback;

        /**
         * The limits are fixed at 200 by 200 and 32768 bytes; sourceFile is the output directory
         * and filePath is the image to read.
         */
        public CompressTask(Activity context, File sourceFile, String filePath) {
            this.sourceFile = sourceFile;
            this.activityRef = new WeakReference<>(context);
            this.filePath = filePath;
            this.maxWidth = 200;
            this.maxHeight = 200;
            this.maxBytes = 32768;
        }

        private static String compressImage(File sourceFile, String filePath, int maxWidth,
                int maxHeight, int maxBytes) throws Exception {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            float originalWidth = (float) options.outWidth;
            float originalHeight = (float) options.outHeight;
            float aspectRatio = originalWidth / originalHeight;

            // A negative limit means a width of 1080 with the height kept in proportion.
            float maxHeightF = maxHeight < 0 ? 1080f / aspectRatio : maxHeight;
            float maxWidthF = maxWidth < 0 ? 1080f : maxWidth;
            float targetRatio = maxWidthF / maxHeightF;
            // Fits the image in the box while keeping its ratio. For example, 1000x500 has ratio
            // 2, above the box ratio 1, so the target becomes 200 by 100. An image already inside
            // the box and under maxBytes is returned unchanged.
            if (originalWidth > maxWidthF || originalHeight > maxHeightF) {
                if (aspectRatio < targetRatio) {
                    originalHeight = maxHeightF;
                    originalWidth = aspectRatio * maxHeightF;
                } else if (aspectRatio > targetRatio) {
                    originalHeight = maxWidthF / aspectRatio;
                    originalWidth = maxWidthF;
                } else {
                    originalHeight = maxHeightF;
                    originalWidth = maxWidthF;
                }
            } else if (new File(filePath).length() < maxBytes) {
                return filePath;
            }
            // The target size is passed as the limit, giving min(round(1000/200), round(500/100))
            // = 5 for the example. That is a coarse decode, and createScaledBitmap then sets the
            // exact size.
            options.inSampleSize = calcInSampleSize(options, originalWidth, originalHeight);
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(filePath, options);
            Bitmap tmpBitmap = Bitmap.createScaledBitmap(bm, (int) originalWidth,
                    (int) originalHeight, true);
            // createScaledBitmap may return the same bitmap when the sizes match, so the source is
            // recycled only when a new one was made.
            if (tmpBitmap != bm) {
                bm.recycle();
            }

            Matrix matrix = new Matrix();

            ExifInterface exif = new ExifInterface(filePath);
            // Rotates the pixels to match the EXIF orientation so the saved JPEG looks upright
            // without the source's tag; other values leave it unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            Bitmap bitmap = Bitmap
                    .createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(),
                            matrix, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileOutputStream outStream = null;
            BufferedOutputStream bufOut = null;
            // Tries quality 85, then 75, 65 and so on down to 5 while the output exceeds maxBytes.
            // If even 5 is too large, that last result is kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            int quality = 75;
            int length = out.toByteArray().length;
            while (quality > 0 && length > maxBytes) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                length = out.toByteArray().length;
                quality -= 10;
            }
            bitmap.recycle();
            // The name is the source path's hash code followed by its file name, the same rule as
            // getCompressedPath, so each source maps to one file per directory.
            File target = new File(sourceFile, filePath.hashCode() + new File(filePath).getName());
            String compressPath = target.getAbsolutePath();
            // An existing output file is not rewritten; its path is returned even if the new bytes
            // differ.
            if (!new File(compressPath).exists()) {
                try {
                    outStream = new FileOutputStream(compressPath);
                    bufOut = new BufferedOutputStream(outStream);
                    bufOut.write(out.toByteArray());
                    bufOut.flush();
                    Log.i("compress", compressPath);
                } catch (Exception e) {
                    // A failed write removes the partial file before rethrowing, so a later call
                    // does not take it for a finished result.
                    new File(compressPath).delete();
                    throw e;
                } finally {
                    IOUtils.closeQuietly(out);
                    IOUtils.closeQuietly(outStream);
                    IOUtils.closeQuietly(bufOut);
                }
            }
            return compressPath;
        }

        private static int calcInSampleSize(BitmapFactory.Options options, float maxWidthF,
                float maxHeightF) {
            float width = (float) options.outWidth;
            float height = (float) options.outHeight;
            if (width > maxWidthF || height > maxHeightF) {
                // Takes the smaller of the two rounded ratios; within the limits, no subsampling
                // is done.
                return Math.min(Math.round(width / maxWidthF), Math.round(height / maxHeightF));
            }
            return 1;
        }

        private static String getCompressedPath(File dir, String path) {
            File file = new File(dir, path.hashCode() + new File(path).getName());
            return file.getAbsolutePath();
        }

        private void setCallback(CompressCallback callback) {
            this.callback = callback;
        }

        private boolean isActivityGone() {
            // True when the Activity was collected or is finishing, and callbacks are then
            // skipped.
            return activityRef.get() == null || activityRef.get().isFinishing();
        }

        @Override
        public final void run() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        isActivityGone();
                    }
                }
            });
            try {
                final String compressedPath = compressImage(sourceFile, filePath, maxWidth,
                        maxHeight, maxBytes);
                if (callback != null) {
                    isActivityGone();
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Checked on the UI thread right before delivery, since the Activity may
                        // finish while compression runs.
                        if (callback != null
                                && !isActivityGone()) {
                            callback.onSuccess(compressedPath);
                        }
                    }
                });
            } catch (Throwable tr) {
                // Any Throwable, including out-of-memory while decoding, is reported through
                // onError.
                tr.printStackTrace();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null
                                && !isActivityGone()) {
                            callback.onError();
                        }
                    }
                });
            }
        }
    }

    public interface CompressCallback {
        void onStart();

        void onProgress();

        void onError();

        void onSuccess(String str);
    }
}
