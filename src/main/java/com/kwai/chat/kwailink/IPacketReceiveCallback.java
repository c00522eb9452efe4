/*
 * Binder interface that hands a batch of PacketData to a client in one one-way call, built like
 * the other link callbacks: the Proxy flattens the list into a Parcel, and the Stub rebuilds it
 * and calls onReceive.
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
 * Receives the packets (replies without a listener and pushes) the link service dispatches.
 * Written in the form the AIDL tool gives: a Stub for the side that implements it, a Proxy for the
 * side that calls it through a Binder.
 */
public interface IPacketReceiveCallback extends IInterface {

    /**
     * The list may be null or empty; both cross the Binder as they are.
     */
    void onReceive(List<PacketData> dataList) throws RemoteException;

    abstract class Stub extends Binder implements IPacketReceiveCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.IPacketReceiveCallback";
        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPacketReceiveCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPacketReceiveCallback) {
                // In the same process the Stub itself is returned, so the list is passed directly
                // without being parcelled.
                return (IPacketReceiveCallback) iin;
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
                case TRANSACTION_onReceive: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList reads the count the Proxy wrote, and -1 for a null list
                    // gives null. It then rebuilds each element through PacketData.CREATOR, and a
                    // null element comes back as null.
                    List<PacketData> _dataList = data.createTypedArrayList(PacketData.CREATOR);
                    onReceive(_dataList);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPacketReceiveCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceive(List<PacketData> dataList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size and then each element behind a marker, so
                    // PacketData must write and read its fields in the same order.
                    _data.writeTypedList(dataList);
                    // One-way, so the call does not wait for onReceive, and the whole list must
                    // fit within a single Binder transaction.
                    mRemote.transact(Stub.TRANSACTION_onReceive, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }
    }
}
