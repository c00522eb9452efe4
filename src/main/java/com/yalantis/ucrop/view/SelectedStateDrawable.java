/*
 * Draws one drawable in every state and tints it with selectedColor in SRC_ATOP mode while the
 * selected state is present. The filter is set or cleared in onStateChange before the base class
 * picks its state entry.
 */
package com.yalantis.ucrop.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectedStateDrawable extends StateListDrawable {

    private int selectedColor;

    public SelectedStateDrawable(Drawable drawable, int selectedColor) {
        this.selectedColor = selectedColor;
        addState(new int[]{android.R.attr.state_selected}, drawable);
        // The empty state set matches any state, so it goes last as the fallback after the
        // selected entry.
        addState(new int[]{}, drawable);
    }

    @Override
    protected final boolean onStateChange(int[] states) {
        boolean hasSelectedState = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                hasSelectedState = true;
            }
        }

        if (hasSelectedState) {
            super.setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            super.clearColorFilter();
        }

        return super.onStateChange(states);
    }

    // We override onStateChange() so we are stateful
    @Override
    public final boolean isStateful() {
        return true;
    }
}
