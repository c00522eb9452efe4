/*
 * Pins a view's layout height to the bottom edge of its window's visible display frame, so the
 * view follows that frame as it changes, for example when a soft keyboard covers part of the
 * window. The constructor hooks a global layout listener on the view's tree and caches the view's
 * layout params. Each layout pass then runs adjustContentHeight, which rewrites the cached height
 * only when the bottom has moved.
 */
package com.kwai.yoda.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the height of a view equal to the bottom of the window's visible display frame.
 */
public final class WindowHeightFixer {
    View contentView;
    int lastBottom = 0;
    ViewGroup.LayoutParams layoutParams;

    private static void applyHeight(WindowHeightFixer animation) {
        Rect r = new Rect();
        animation.contentView.getWindowVisibleDisplayFrame(r);
        int newHeight = r.bottom;
        if (newHeight != animation.lastBottom) {
            animation.layoutParams.height = newHeight;
            animation.contentView.requestLayout();
            animation.lastBottom = newHeight;
        }
    }

    private static void attach(View content) {
        new WindowHeightFixer(content);
    }

    public WindowHeightFixer(View content) {
        if (content != null) {
            this.contentView = content;
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public final void onGlobalLayout() {
                    adjustContentHeight();
                }
            });

            this.layoutParams = this.contentView.getLayoutParams();
        }
    }

    private void adjustContentHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int bottom = r.bottom;

        // Skipping an unchanged bottom keeps the requestLayout below from feeding an endless
        // layout cycle; e.g. a bottom of 1920 followed by 1100 applies 1100 exactly once.
        if (bottom != this.lastBottom) {
            layoutParams.height = bottom;
            contentView.requestLayout();
            lastBottom = bottom;
        }
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

}
