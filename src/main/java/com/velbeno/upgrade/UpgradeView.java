/*
 * UI-thread contract for an upgrade view. createView builds the View for an Activity and receives
 * a Listener, which the view calls to report user actions. The implementer gets progress through
 * updateProgress and its lifecycle through onShow, onDismiss and onDestroyView. A ProgressListener
 * is handed to the Listener's show and click callbacks, so the start of progress, whether it can
 * be cancelled, and progress values can be fed back.
 */
package com.velbeno.upgrade;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;

import com.velbeno.upgrade.model.UpgradeInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UpgradeView {

    @Retention(RetentionPolicy.SOURCE)
    @interface DialogType {}

    /**
     * Three int codes, 0 to 2, sit beside the DialogType marker, which has source retention and is
     * dropped at compile time.
     */
    public static final int TYPE_NONE = 0;

    int DOWNLOADING = 1;

    int TYPE_FORCE = 2;

    @UiThread
    View createView(@NonNull Activity activity,
                    @NonNull LayoutInflater inflater,
                    @NonNull Listener listener);

    @UiThread
    void updateProgress(@NonNull UpgradeInfo info, int progress);

    @UiThread
    void onShow();

    @UiThread
    void onDismiss();

    @UiThread
    void onDestroyView();

    /**
     * Supplied by whoever calls createView and invoked by the view when the user acts.
     */
    interface Listener {

        @UiThread
        void onShowUpgrade(ProgressListener progressListener);

        @UiThread
        void onUpgradeClick(ProgressListener progressListener);

        @UiThread
        void onCancel();

        @UiThread
        void onDismissed();

        @UiThread
        void onRetry();

        @UiThread
        void onRetryFinished();
    }

    interface ProgressListener {

        @UiThread
        void onProgressStart();

        @UiThread
        void setCancelable(boolean cancelable);

        @UiThread
        void onProgress(int progress);
    }
}
