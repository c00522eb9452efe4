package com.velbeno.utility;

/**
 * Color arithmetic.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The color with its alpha replaced: withAlpha(0x19, 0xFFFF8800) gives 0x19FF8800.
     */
    public static int withAlpha(int alpha, int color) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
