/*
 * Receives recording results and hands them to the main thread through the recorder's handler.
 * Errors become a RecordFailureNotifier. A finished recording is read back, Base64-encoded and
 * packed with its duration and path for a RecordTimeoutNotifier.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import android.util.Base64;

import com.alibaba.sdk.android.feedback.util.Callback;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsResult2;

import java.io.File;
import java.io.IOException;

final class RecordCallback implements Callback {
    final AudioRecorder recorder;

    RecordCallback(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override

    public final void onError(String message) {
        recorder.handler.post(new RecordFailureNotifier(this));
    }

    @Override

    public final void onStart() {
    }

    @SuppressWarnings("boxing")
    @Override

    public final void onSuccess(Object... objects) {
        // Only a two-element result whose first element is a String path is handled. The second
        // element is unboxed as an Integer duration.
        if (objects.length == 2 && (objects[0] instanceof String)) {
            String path = (String) objects[0];
            int duration = (Integer) objects[1];
            try {
                byte[] byteArray = AudioRecorder.readFile(new File(path));
                JsResult2 result = new JsResult2();
                // DEFAULT encoding breaks the output into lines, and the regex strips the carriage
                // returns and newlines so the page receives one unbroken string.
                String audioBase64 = new String(Base64.encode(byteArray, Base64.DEFAULT)).replaceAll("[\r|\n]", "");
                result.addData("audioData", audioBase64);
                result.addData("duration", String.valueOf(duration));
                result.addData("audioFile", path);
                recorder.handler
                    .post(new RecordTimeoutNotifier(this, audioBase64, duration, path, result));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
