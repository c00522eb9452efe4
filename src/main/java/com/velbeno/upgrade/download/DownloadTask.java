/*
 * Starts a download into a given directory and file name, returning an int id, or cancels it.
 */
package com.velbeno.upgrade.download;

public interface DownloadTask {

    int startDownload(String downloadUrl, String destFileDir, String destFileName, DownloadListener listener);

    void cancelDownload();
}
