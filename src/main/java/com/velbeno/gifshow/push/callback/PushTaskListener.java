/*
 * Single callback signalling that a push task has finished.
 */
package com.velbeno.gifshow.push.callback;

public interface PushTaskListener {
    void onTaskFinished();
}
