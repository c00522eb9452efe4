/*
 * Reads an image file's pixel dimensions without decoding its pixels, and computes a display size
 * that fits an image between maximum and minimum bounds while keeping its aspect ratio. The size
 * calculation reads nothing from the file and works only on the numbers passed in.
 */
package com.kwai.imsdk.internal.util;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.kwai.chat.components.utils.CloseUtils;

import java.io.File;
import java.io.FileInputStream;

public final class BitmapUtils {
    /**
     * 获取图片的真实的宽高
     */
    public static BitmapFactory.Options getBitmapSize(File file) {
        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        FileInputStream fis = null;
        try {
            // With inJustDecodeBounds set, decodeStream only parses the header and fills outWidth
            // and outHeight, so no pixel memory is allocated. On an exception the trace is printed
            // and the options are still returned, so callers must check the size fields
            // themselves.
            bitmapOption.inJustDecodeBounds = true;
            fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, bitmapOption); // /此时返回bm为空
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(fis);
        }
        return (bitmapOption);
    }

    private static boolean isHorizontal(int width, int height) {
        return width > height;
    }

    private static Point getImageScaledSize(int oldWidth,
                                            int oldHeight,
                                            int maxWidth,
                                            int maxHeight,
                                            int minWidth,
                                            int minHeight) {
        Point size = new Point();
        final boolean useMax = oldWidth > maxWidth || oldHeight > maxHeight;
        final boolean useMin = oldWidth < minWidth || oldHeight < minHeight;
        // Oversize wins over undersize, so an image that is both too wide and too short takes this
        // branch. Example: 2000x1000 with max 1000x1000 and min 100x100 is horizontal, so x=1000
        // and y=max(100, 1000*1000/2000)=500.
        if (useMax) {
            // A square image is not horizontal and goes to the else branch.
            if (isHorizontal(oldWidth, oldHeight)) {
                size.x = maxWidth;
                size.y = Math.max(minHeight, (int) (size.x * oldHeight * 1f / oldWidth));
            } else {
                size.y = maxHeight;
                size.x = Math.max(minWidth, (int) (size.y * oldWidth * 1f / oldHeight));
            }

        } else if (useMin) {
            // Example: 50x20 with min 100x100 and max 1000x1000 is horizontal, giving y=100 and
            // x=min(1000, 100*50/20)=250.
            if (isHorizontal(oldWidth, oldHeight)) {
                size.y = minHeight;
                size.x = Math.min(maxWidth, (int) (size.y * oldWidth * 1f / oldHeight));
            } else {
                size.x = minWidth;
                size.y = Math.min(maxHeight, (int) (size.x * oldHeight * 1f / oldWidth));
            }
        } else {
            size.x = oldWidth;
            size.y = oldHeight;
        }
        return size;
    }
}
