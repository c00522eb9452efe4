/*
 * Registered on the service binder, it forwards binderDied to the listener fixed at construction.
 */
package com.kwai.chat.kwailink.client.internal;

import android.os.IBinder;

import com.kwai.chat.kwailink.client.KwaiLinkServiceDiedListener;

/**
 * Tells the client's listener when the bound link service dies.
 */
public class KwaiLinkServiceDeathRecipient implements IBinder.DeathRecipient {
    private final KwaiLinkServiceDiedListener mListener;

    public KwaiLinkServiceDeathRecipient(KwaiLinkServiceDiedListener listener) {
        mListener = listener;
    }

    @Override
    public void binderDied() {
        // A null listener is accepted and turns the death notice into a no-op.
        if (mListener != null) {
            mListener.onKwaiLinkServiceDied();
        }
    }
}
