package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.PacketData;

/**
 * Told of the reply to a sent packet, or of its failure.
 */
public interface SendPacketListener {
    void onResponse(PacketData data);

    void onFailed(int errorCode, String errorMsg);
}
