/*
 * Binder stub that the link service calls for link events, forwarding each one unchanged to the
 * current LinkEventListener. setListener can swap the target at any time, and while it is null
 * every event is dropped. Remote calls arrive on binder threads, so the listener runs there.
 */
package com.kwai.chat.kwailink.client.internal;

import android.os.RemoteException;

import com.kwai.chat.kwailink.ILinkEventCallback;
import com.kwai.chat.kwailink.client.LinkEventListener;

public class ClientLinkEventCallback extends ILinkEventCallback.Stub {
    private LinkEventListener mListener;

    public ClientLinkEventCallback(LinkEventListener listener) {
        mListener = listener;
    }

    public void setListener(LinkEventListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onLinkEventGetServiceToken() throws RemoteException {
        if (mListener != null) {
            mListener.onLinkEventGetServiceToken();
        }
    }

    @Override
    public void onLinkEventInvalidPacket() throws RemoteException {
        if (mListener != null) {
            mListener.onLinkEventInvalidPacket();
        }
    }

    @Override
    public void onLinkEventConnectStateChanged(int oldState, int newState) throws RemoteException {
        // States pass through as raw ints with no mapping or check.
        if (mListener != null) {
            mListener.onLinkEventConnectStateChanged(oldState, newState);
        }
    }

    @Override
    public void onLinkEventInvalidServiceToken() throws RemoteException {
        if (mListener != null) {
            mListener.onLinkEventInvalidServiceToken();
        }
    }

    @Override
    public void onLinkEventRelogin(int reasonCode, String reason) throws RemoteException {
        if (mListener != null) {
            mListener.onLinkEventRelogin(reasonCode, reason);
        }
    }

    @Override
    public void onLinkEventIgnoreActionDueToLogoff() throws RemoteException {
        if (mListener != null) {
            mListener.onLinkEventIgnoreActionDueToLogoff();
        }
    }

    @Override
    public void onLinkEventAppIdUpdated(int appId) throws RemoteException {
        if (null != mListener) {
            mListener.onLinkEventAppIdUpdated(appId);
        }
    }
}
