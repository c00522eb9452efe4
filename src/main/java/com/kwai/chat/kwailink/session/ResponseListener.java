package com.kwai.chat.kwailink.session;

import com.kwai.chat.kwailink.data.PacketData;

/**
 * Told when the reply to a request arrives or the request fails (packetData is the server's
 * reply when there is one, else null).
 */
public interface ResponseListener {
    void onResponseReceived(PacketData packetData);

    void onResponseFailed(int errCode, PacketData packetData);
}
