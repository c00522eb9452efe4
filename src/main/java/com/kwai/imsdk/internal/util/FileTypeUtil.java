/*
 * Checks file paths against extension lists without regard to case, and builds a language_country
 * tag from the default locale.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import java.util.Locale;

public final class FileTypeUtil {
    public static final float MIN_RATIO = 1.0E-3F;
    public static final float MAX_RATIO = 1.0F;

    /**
     * Locale.ROOT is supplied through Optional2 as the fallback; language en with country US gives
     * en_US, and an empty country leaves just en.
     */
    private static String getLocale() {
        String language = Optional2.fromNullable(Locale.getDefault()).or(Locale.ROOT).getLanguage();
        String country = Optional2.fromNullable(Locale.getDefault())
                .or(Locale.ROOT).getCountry();

        if (!TextUtils.isEmpty(country)) {
            language = language + '_' + country;
        }

        return language;
    }

    public static boolean endsWithAnySuffix(String path, String... suffixList) {
        boolean endsWithSuffix = false;
        if (!TextUtils.isEmpty(path)) {
            String lowerPath = FormatUtils.toLowerCase(path);

            // Both sides are lowercased and no dot is required, so IMG.JPG matches jpg and a name
            // ending in xpng matches png; a null or empty path returns false.
            for (String suffix : suffixList) {
                if (lowerPath.endsWith(FormatUtils.toLowerCase(suffix))) {
                    return true;
                }
            }
        }
        return endsWithSuffix;
    }

    private static boolean isImageFile(String path) {
        return endsWithAnySuffix(path, "jpg", "jpeg", "bmp", "png", "gif", "webp", "heic", "heif");
    }
}
