/*
 * Binder stub that hands received packet batches to a swappable PacketReceiveListener.
 */
package com.kwai.chat.kwailink.client.internal;

import android.os.RemoteException;

import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.client.PacketReceiveListener;
import com.kwai.chat.kwailink.data.PacketData;

import java.util.List;

public class ClientPacketCallback extends IPacketReceiveCallback.Stub {
    private PacketReceiveListener mListener;

    public ClientPacketCallback(PacketReceiveListener listener) {
        mListener = listener;
    }

    public void setListener(PacketReceiveListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(List<PacketData> dataList) throws RemoteException {
        // Null or empty batches, and any batch that arrives while no listener is set, are dropped,
        // so the listener only sees non-empty lists.
        if (mListener != null && dataList != null && !dataList.isEmpty()) {
            mListener.onReceive(dataList);
        }
    }
}
