/*
 * Posted to the main thread when recording reports an error. If the recorder has a script
 * callback, it is answered with an error result marked HY_FAILED.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.xblink.plugin.JsResult2;

final class RecordFailureNotifier implements Runnable {
    final RecordCallback listener;

    RecordFailureNotifier(RecordCallback listener) {
        this.listener = listener;
    }

    @Override

    public final void run() {
        JsResult2 result = new JsResult2();
        result.setResult("HY_FAILED");
        if (listener.recorder.callback != null) {
            listener.recorder.callback.error(result);
        }
    }
}
