/*
 * Callbacks a download task reports through: progress, pause, error, completion and cancellation.
 */
package com.velbeno.upgrade.download;

public interface DownloadListener {

    void onProgress(int progress);

    void onPaused();

    void onError(Throwable e);

    void onComplete();

    void onCanceled();
}
