package com.kwai.widget.common;

import android.graphics.Rect;

/**
 * readInsets fills the given Rect; writeInsets receives the padding to apply.
 */
public interface RectOffsetCallback {

    void readInsets(Rect insets);

    void writeInsets(Rect newPadding);
}
