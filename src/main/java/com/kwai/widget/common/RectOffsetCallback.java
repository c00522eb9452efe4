package com.kwai.widget.common;

import android.graphics.Rect;

/**
 * Implementers are handed rectangles through readInsets and writeInsets.
 */
public interface RectOffsetCallback {
    void readInsets(final Rect rect);

    void writeInsets(final Rect rect);
}
