/*
 * Binder interface that delivers the outcome of one sent packet to the sender: onResponse carries
 * the reply PacketData, and onFailed carries an error code and a reason. Both are one-way calls
 * through the same Stub and Proxy pair as the other link callbacks.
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
 * Told by the link service of the reply to one sent packet, or of its failure.
 * Written in the form the AIDL tool gives: a Stub for the side that implements it, a Proxy for the
 * side that calls it through a Binder.
 */
public interface ISendPacketCallback extends IInterface {

    /**
     * data may be null; a leading int marker carries that across the Binder.
     */
    void onResponse(PacketData data) throws RemoteException;

    void onFailed(int errorCode, String reason) throws RemoteException;

    abstract class Stub extends Binder implements ISendPacketCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.ISendPacketCallback";
        /**
         * Codes 0 and 1 above FIRST_CALL_TRANSACTION follow the method order, and both sides must
         * agree on it.
         */
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISendPacketCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISendPacketCallback) {
                return (ISendPacketCallback) iin;
            }
            // A Binder from another process gets a new Proxy on each call.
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
                case TRANSACTION_onResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // Marker 0 means the Proxy sent null. Otherwise the PacketData fields follow,
                    // and CREATOR reads them back.
                    PacketData _data = (data.readInt() != 0 ? PacketData.CREATOR.createFromParcel(data) : null);
                    onResponse(_data);
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    // errorCode and then reason, the order in which the Proxy's onFailed writes
                    // them.
                    int _errorCode = data.readInt();
                    String _reason = data.readString();
                    onFailed(_errorCode, _reason);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISendPacketCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(PacketData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the parcelled PacketData, or 0 alone for null. Flags 0
                    // means writeToParcel writes it as a plain argument, not as a return value.
                    if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    // One-way, so the sender does not wait for the receiver to handle the reply,
                    // and the receiver's exceptions do not come back.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(reason);
                    // The same one-way send as onResponse, carrying the token, errorCode and
                    // reason.
                    mRemote.transact(Stub.TRANSACTION_onFailed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Returned to the pool in finally, whether transact succeeds or throws.
                    _data.recycle();
                }
            }

        }
    }
}
