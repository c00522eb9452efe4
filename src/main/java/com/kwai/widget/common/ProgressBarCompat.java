package com.kwai.widget.common;

import android.os.Build;
import android.widget.ProgressBar;

public final class ProgressBarCompat {
    /**
     * Sets the progress of the specified progress bar, animated where supported.
     *
     * @param progressBar the ProgressBar whose progress is to be set
     * @param progress    the value to set the progress to
     * @see ProgressBar#setProgress(int)
     */
    private static void setProgressCompat(ProgressBar progressBar, int progress) {
        // The animated setProgress(int, boolean) exists only from API 24. Older versions set the
        // value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }
}
