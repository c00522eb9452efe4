/*
 * Runs on the main thread after an audio download returns no bytes. It logs an AudioPlayFailed
 * analytics event and, if the player has a script callback, answers it with an empty error result.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.util.Analytics;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsResult2;

final class PlayFailureNotifier implements Runnable {
    final AudioDownloadTask downloadTask;

    PlayFailureNotifier(AudioDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override

    public final void run() {
        JsResult2 result = new JsResult2();
        Analytics.sendEvent("AudioPlayFailed", null);
        if (downloadTask.audioPlayer.callback != null) {
            downloadTask.audioPlayer.callback.error(result);
        }
    }
}
