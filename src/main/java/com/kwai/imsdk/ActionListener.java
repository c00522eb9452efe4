package com.kwai.imsdk;

/**
 * Listener handed to the SDK's history loads (IMManager.loadHistory and friends, SendErrorHandler).
 * The loads read the outcome but call back nothing on it.
 */
public interface ActionListener {
}
