/*
 * Three avatar size presets, each carrying one integer size that getSize returns.
 */
package com.velbeno.gifshow.image.tools;

public enum AvatarSize {
    SMALL(60),
    MIDDLE(90),
    BIG(200);

    private final int mSize;

    AvatarSize(int size) {
        mSize = size;
    }

    public final int getSize() {
        return mSize;
    }
}
