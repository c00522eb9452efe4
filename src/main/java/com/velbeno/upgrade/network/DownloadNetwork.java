package com.velbeno.upgrade.network;

/**
 * Downloads the upgrade package.
 */
public interface DownloadNetwork {
    /**
     * Starts (or resumes) the download of downloadUrl into destFileDir/destFileName and returns the
     * id that cancel takes.
     */
    int download(String downloadUrl, String destFileDir, String destFileName, boolean showNotification,
                 boolean installAfterDownload, DownloadCallback callback);

    void cancel(int id);
}
