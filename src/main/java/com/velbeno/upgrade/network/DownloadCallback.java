package com.velbeno.upgrade.network;

/**
 * Progress and outcome of an upgrade package download.
 */
public interface DownloadCallback {
    /** Percent done, 0 to 100. */
    void onProgress(int progress);

    void onPaused();

    void onCanceled();

    void onError(Throwable throwable);

    void onComplete();
}
