package com.kwai.chat.kwailink.os.network;

import com.kwai.chat.kwailink.os.Device;

/**
 * Quick network checks for the session manager.
 */
public class NetworkDash {
    public static boolean isAvailable() {
        return Device.Network.isAvailable();
    }
}
