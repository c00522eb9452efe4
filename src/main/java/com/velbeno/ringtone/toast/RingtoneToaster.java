/*
 * Sends info, error, warning and debug messages through one show path that keeps a single current
 * Toast and its text. Every change to that pair runs on the main thread, either directly or posted
 * through a main-looper Handler. A requested duration maps to one of the platform's two lengths.
 * cancel hides a toast only when its text matches the one on screen.
 */
package com.velbeno.ringtone.toast;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.app.toast.Toaster;
import com.velbeno.utility.AppConfig;

/**
 * The app's toaster (set by RingtoneInitModule in the main process): one toast at a time, so a
 * new message replaces the one on screen instead of queueing behind it; debug messages only in
 * debug builds. Toasts are shown on the main thread whatever thread asks.
 */
public final class RingtoneToaster implements Toaster {

    /**
     * Durations reported to callers. show() turns any value above 2000 ms into LENGTH_LONG, so
     * 3500 gives a long toast and 2000 a short one.
     */
    private static final long INFO_DURATION = 2000L;
    private static final long ERROR_DURATION = 3500L;
    private static final long WARNING_DURATION = 3500L;
    private static final long DEBUG_DURATION = 2000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Toast current;
    private String currentText;

    @Override public void showInfo(@NonNull String text, long durationMillis) {
        show(text, durationMillis);
    }

    @Override public void showError(@NonNull String text, long durationMillis) {
        show(text, durationMillis);
    }

    @Override public void showWarning(@NonNull String text, long durationMillis) {
        show(text, durationMillis);
    }

    @Override public void showDebug(@NonNull String text, long durationMillis) {
        if (AppConfig.DEBUG) {
            show(text, durationMillis);
        }
    }

    @Override public void cancel(@NonNull String text) {
        runOnMain(() -> {
            // Matching by text keeps a caller from hiding a newer toast that replaced its own. If
            // the toast was already replaced or cancelled, nothing happens.
            if (current != null && TextUtils.equals(text, currentText)) {
                current.cancel();
                current = null;
                currentText = null;
            }
        });
    }

    @Override public long getInfoDuration() {
        return INFO_DURATION;
    }

    @Override public long getErrorDuration() {
        return ERROR_DURATION;
    }

    @Override public long getWarningDuration() {
        return WARNING_DURATION;
    }

    @Override public long getDebugDuration() {
        return DEBUG_DURATION;
    }

    private void show(String text, long durationMillis) {
        // Null or empty text shows nothing and leaves the current toast on screen.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            // The previous toast is cancelled first, so a new message replaces it rather than
            // waiting behind it.
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(AppConfig.appContext, text,
                    durationMillis > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            currentText = text;
            current.show();
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }
}
