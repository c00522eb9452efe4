/*
 * Delivers a finished recording on the main thread, choosing by the recorder's state. While the
 * state is "start", the recorder is stopped and the page gets an onTimeout event carrying the
 * audio data, duration and file path. Otherwise the prepared result goes to the callback's
 * success.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.xblink.plugin.JsResult2;

import org.json.JSONException;
import org.json.JSONObject;

final class RecordTimeoutNotifier implements Runnable {
    final RecordCallback listener;
    final String audioData;
    final int duration;
    final String audioFile;
    final JsResult2 message;

    RecordTimeoutNotifier(RecordCallback listener, String audioData, int duration, String audioFile, JsResult2 message) {
        this.listener = listener;
        this.audioData = audioData;
        this.duration = duration;
        this.audioFile = audioFile;
        this.message = message;
    }

    @Override

    public final void run() {
        if ("start".equals(listener.recorder.state)) {
            AudioRecorder.stopRecording(listener.recorder);
            JSONObject jo = new JSONObject();
            try {
                jo.put("event", "onTimeout");
                jo.put("audioData", audioData);
                // The duration is sent as a string, the same form RecordCallback puts into the
                // prepared result.
                jo.put("duration", String.valueOf(duration));
                jo.put("audioFile", audioFile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AudioRecorder.fireEvent(listener.recorder.callback.getWebView(), jo.toString());
        } else if (listener.recorder.callback != null) {
            listener.recorder.callback.success(message);
        }
    }
}
