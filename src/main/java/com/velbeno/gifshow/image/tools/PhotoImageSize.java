package com.velbeno.gifshow.image.tools;

/**
 * Sizes, in pixels, that video covers are decoded to: SMALL for the three-column grids, MIDDLE
 * for the two-column lists and the player's cover. Covers are 3:4 portraits.
 */
public enum PhotoImageSize {
    SMALL(240, 320),
    MIDDLE(360, 480);

    private final int mRequiredWidth;
    private final int mRequiredHeight;

    PhotoImageSize(int requiredWidth, int requiredHeight) {
        mRequiredWidth = requiredWidth;
        mRequiredHeight = requiredHeight;
    }

    public final int getRequiredWidth() {
        return mRequiredWidth;
    }

    public final int getRequiredHeight() {
        return mRequiredHeight;
    }
}
