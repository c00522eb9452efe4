package com.velbeno.download;

/**
 * The task DownloadManager makes for a request marked as a photo ad download.
 */
public class PhotoAdDownloadTask extends DownloadTask {
    public PhotoAdDownloadTask(DownloadRequest request) {
        super(request);
    }
}
