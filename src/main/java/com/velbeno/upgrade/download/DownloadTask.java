package com.velbeno.upgrade.download;

public interface DownloadTask {

    int startDownload();

    void cancelDownload();
}
