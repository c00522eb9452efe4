/*
 * Callback interface with one no-argument, no-result method that implementers use for a
 * sync-finished notification.
 */
package com.kwai.imsdk.internal.client;

public interface SyncListener {
    void onSyncFinished();
}
