package com.kwai.imsdk;

/**
 * Listener of a batch send (IMManager.sendMessageList), kept by its upload and send steps;
 * they call back nothing on it.
 */
public interface LifecycleListener {
}
