package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.util.Analytics;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsResult2;

/**
 * Runs on the main looper when the download returned no data.
 */
final class PlayFailureNotifier implements Runnable {
    final AudioDownloadTask downloadTask;

    PlayFailureNotifier(AudioDownloadTask dt) {
        downloadTask = dt;
    }

    @Override

    public final void run() {
        JsResult2 r = new JsResult2();
        Analytics.sendEvent("AudioPlayFailed", null);
        // The analytics event is always sent; the JS callback only when one is set.
        if (downloadTask.audioPlayer.callback != null) {
            downloadTask.audioPlayer.callback.error(r);
        }
    }
}
