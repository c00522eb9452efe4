/*
 * Keeps a view's layout height equal to the bottom edge of the window's visible display frame, so
 * the view shrinks and grows as that frame changes, such as when a soft keyboard covers part of
 * the window. attach creates an instance that registers a global layout listener on the view. The
 * listener holds the instance, so it stays reachable after attach returns.
 */
package com.kuaishou.android.solar.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class ViewHeightAdjuster extends Object {
    int lastBottom;
    View contentView;
    ViewGroup.LayoutParams layoutParams;

    private static void applyWindowHeight(ViewHeightAdjuster viewHeightAdjuster) {
        Rect rect = new Rect();
        viewHeightAdjuster.contentView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        // Comparing with the last applied bottom stops a relayout loop. If bottom drops from 2000
        // to 1200, the height becomes 1200 and a layout is requested. The next pass sees 1200
        // again and does nothing.
        if (bottom != viewHeightAdjuster.lastBottom) {
            viewHeightAdjuster.layoutParams.height = bottom;
            viewHeightAdjuster.contentView.requestLayout();
            viewHeightAdjuster.lastBottom = bottom;
        }
    }

    private void updateWindowHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        if (bottom != lastBottom) {
            layoutParams.height = bottom;
            contentView.requestLayout();
            lastBottom = bottom;
        }
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    public static void attach(View view) {
        new ViewHeightAdjuster(view);
    }

    private ViewHeightAdjuster(View viewParam) {
        super();
        // With a null view no listener is registered and the instance is simply dropped.
        if (viewParam != null) {
            contentView = viewParam;
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    ViewHeightAdjuster.applyWindowHeight(ViewHeightAdjuster.this);
                }
            });
            layoutParams = contentView.getLayoutParams();
        }
    }

}
