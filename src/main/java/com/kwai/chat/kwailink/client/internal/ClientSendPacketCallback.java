/*
 * Binder stub that carries one send's outcome back to its SendPacketListener: either a response
 * packet or an error code with a reason.
 */
package com.kwai.chat.kwailink.client.internal;

import android.os.RemoteException;

import com.kwai.chat.kwailink.ISendPacketCallback;
import com.kwai.chat.kwailink.client.SendPacketListener;
import com.kwai.chat.kwailink.data.PacketData;

public class ClientSendPacketCallback extends ISendPacketCallback.Stub {
    private SendPacketListener mListener;

    /**
     * The listener is fixed here with no setter, and a null listener turns both outcomes into
     * no-ops.
     */
    public ClientSendPacketCallback(SendPacketListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponse(PacketData data) throws RemoteException {
        if (mListener != null) {
            mListener.onResponse(data);
        }
    }

    @Override
    public void onFailed(int errorCode, String reason) throws RemoteException {
        if (mListener != null) {
            mListener.onFailed(errorCode, reason);
        }
    }
}
