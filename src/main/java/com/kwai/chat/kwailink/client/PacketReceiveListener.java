package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.PacketData;

import java.util.List;

/**
 * Receives the packets the link dispatches: pushes and replies sent without a listener.
 */
public interface PacketReceiveListener {
    void onReceive(List<PacketData> dataList);
}
