/*
 * Binder interface that passes one push payload string to a client in a single one-way call. The
 * Proxy writes the token and the string; the Stub checks the token, reads the string and calls
 * onPushNotifier.
 */
package com.kwai.chat.kwailink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.kwai.chat.kwailink.data.PacketData;

import java.util.List;

/**
 * Receives push-notifier payloads from the link service.
 * Written in the form the AIDL tool gives: a Stub for the side that implements it, a Proxy for the
 * side that calls it through a Binder.
 */
public interface IPushNotifierCallback extends IInterface {

    /**
     * pushData may be null; writeString and readString keep null distinct from an empty string.
     */
    void onPushNotifier(String pushData) throws RemoteException;

    abstract class Stub extends Binder implements IPushNotifierCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.IPushNotifierCallback";
        static final int TRANSACTION_onPushNotifier = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Lets asInterface return this object itself for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushNotifierCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPushNotifierCallback) {
                return (IPushNotifierCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPushNotifier: {
                    // A parcel whose token is not this DESCRIPTOR raises SecurityException before
                    // any data is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _pushData = data.readString();
                    onPushNotifier(_pushData);
                    return true;
                }
                default:
                    // Other codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPushNotifierCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The remote Binder, so the proxy can be handed on in further Binder calls.
                return mRemote;
            }

            @Override
            public void onPushNotifier(String pushData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pushData);
                    // FLAG_ONEWAY with no reply parcel: the call returns without waiting, and an
                    // exception in the remote onPushNotifier never reaches the caller;
                    // RemoteException still reports a dead Binder.
                    mRemote.transact(Stub.TRANSACTION_onPushNotifier, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled Parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }

        }
    }
}
