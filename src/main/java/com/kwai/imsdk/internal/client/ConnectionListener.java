/*
 * Callback interface with one no-argument method that implementers use for a timeout notification.
 */
package com.kwai.imsdk.internal.client;

public interface ConnectionListener {
    void onTimeout();
}
