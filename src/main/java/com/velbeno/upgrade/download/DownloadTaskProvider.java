/*
 * Supplies a DownloadTask through a single getter.
 */
package com.velbeno.upgrade.download;

public interface DownloadTaskProvider {

    DownloadTask getDownloadTask();
}
