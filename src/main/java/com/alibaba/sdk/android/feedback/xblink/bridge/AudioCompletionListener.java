/*
 * Sends the page an onAudioComplete event with status "0" when the media player finishes. The
 * event goes through the web view of the owning player's callback.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import android.media.MediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    AudioCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override

    public final void onCompletion(MediaPlayer mp) {
        // A null currentAudio suppresses the event, so the page hears nothing when no clip is
        // tracked.
        if (player.currentAudio != null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("event", "onAudioComplete");
                jo.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AudioPlayer.fireEvent(player.callback.getWebView(), jo.toString());
        }
    }
}
