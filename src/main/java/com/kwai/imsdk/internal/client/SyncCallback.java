/*
 * Callback with one no-argument method, called when a sync completes.
 */
package com.kwai.imsdk.internal.client;

public interface SyncCallback {

  void onSyncComplete();

}
