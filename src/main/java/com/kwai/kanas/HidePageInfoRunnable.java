/*
 * Refreshes the debug page info view of the current activity by calling updatePageInfo on it,
 * finding it in the decor view by its ViewIds ID. It does nothing when there is no current
 * activity, when that activity is finishing, or when the view is absent.
 */
package com.kwai.kanas;

import android.app.Activity;
import android.view.View;

import com.kwai.kanas.debug.PageInfoView;

final class HidePageInfoRunnable implements Runnable {
    private final LifecycleCallbacks lifecycleCallbacks;

    HidePageInfoRunnable(LifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    @Override
    public final void run() {
        LifecycleCallbacks callbacks = this.lifecycleCallbacks;
        Activity currentActivity = null;

        if (callbacks.currentActivityRef != null) {
            currentActivity = callbacks.currentActivityRef.get();
        }

        // A finishing activity is skipped so that no view in a closing window is touched.
        if (currentActivity != null && !currentActivity.isFinishing()) {

            View decorView = currentActivity.getWindow().getDecorView();
            if (decorView != null) {
                PageInfoView pageInfoView = (PageInfoView) decorView.findViewById(AppResourceIds.ViewIds.kanas_debug_layout_page_info);
                if (pageInfoView != null) {
                    pageInfoView.updatePageInfo();
                }
            }
        }
    }
}
