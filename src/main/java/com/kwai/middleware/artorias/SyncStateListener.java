/*
 * Callback interface with four no-argument methods: sync started, finished, succeeded and failed.
 */
package com.kwai.middleware.artorias;

public interface SyncStateListener {
    void onSyncFailed();

    void onSyncFinished();

    void onSyncStarted();

    void onSyncSucceeded();
}
