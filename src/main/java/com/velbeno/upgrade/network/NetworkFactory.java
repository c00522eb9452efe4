package com.velbeno.upgrade.network;

/** Makes the downloader of the upgrade package. */
public interface NetworkFactory {
    DownloadNetwork createDownloadNetwork();
}
