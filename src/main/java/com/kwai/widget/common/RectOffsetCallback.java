package com.kwai.widget.common;

import android.graphics.Rect;

/**
 * Implementers are handed rectangles through readInsets and writeInsets.
 * readInsets fills the given Rect; writeInsets receives the padding to apply.
 */
public interface RectOffsetCallback {
    void readInsets(final Rect insets);

    void writeInsets(final Rect newPadding);
}
