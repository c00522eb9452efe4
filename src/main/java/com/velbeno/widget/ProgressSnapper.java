/*
 * Snaps a seek bar's progress onto its default indicator value when it lies close to it. Returns
 * the resulting progress, or -1 for a null bar.
 */
package com.velbeno.widget;

public final class ProgressSnapper {
    private static int snapToDefaultIndicator(KwaiSeekBar seekBar) {
        if (seekBar == null) {
            return -1;
        }
        int defaultProgress = seekBar.getDefaultIndicatorProgress();
        int progress = seekBar.getProgress();
        int result;
        // snap to the default indicator when progress is within 3 of it
        if (defaultProgress >= 0 && defaultProgress <= seekBar.getMax() && progress != defaultProgress && progress >= defaultProgress - 3 && progress <= defaultProgress + 3) {
            // For example, with a default of 50, progress 53 becomes 50, while 54 is left as it
            // is.
            seekBar.setProgress(defaultProgress);
            result = defaultProgress;
        } else {
            result = progress;
        }

        return result;
    }
}
