/*
 * Binder interface through which the link service reports connection events to a client as seven
 * one-way calls. A caller gets an instance through Stub.asInterface: in the same process this is
 * the Stub itself and calls run directly. Otherwise it is a Proxy, which writes the interface
 * token and the arguments into a Parcel and sends them under a transaction code. On the receiving
 * side Stub.onTransact checks the token, reads the arguments in the order the Proxy wrote them and
 * calls the subclass's method.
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
 * Receives link events from the link service.
 * Written in the form the AIDL tool gives: a Stub for the side that implements it, a Proxy for the
 * side that calls it through a Binder.
 */
public interface ILinkEventCallback extends IInterface {

    void onLinkEventGetServiceToken() throws RemoteException;

    void onLinkEventInvalidPacket() throws RemoteException;

    /**
     * Both states are carried as plain ints with no check.
     */
    void onLinkEventConnectStateChanged(int oldState, int newState) throws RemoteException;

    void onLinkEventInvalidServiceToken() throws RemoteException;

    /**
     * The reason may be null; writeString and readString carry a null across.
     */
    void onLinkEventRelogin(int reasonCode, String reason) throws RemoteException;

    void onLinkEventIgnoreActionDueToLogoff() throws RemoteException;

    void onLinkEventAppIdUpdated(int appId) throws RemoteException;

    abstract class Stub extends Binder implements ILinkEventCallback {
        /**
         * Every Proxy call sends this as the interface token, and enforceInterface in onTransact
         * checks it, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.ILinkEventCallback";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, 0 to 6. Caller and
         * receiver must number the methods the same way, or a call lands on the wrong method.
         */
        static final int TRANSACTION_onLinkEventGetServiceToken = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onLinkEventInvalidPacket = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onLinkEventConnectStateChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onLinkEventInvalidServiceToken = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onLinkEventRelogin = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onLinkEventIgnoreActionDueToLogoff = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onLinkEventAppIdUpdated = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface return it directly
            // for a Binder in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local Stub when queryLocalInterface finds one, and otherwise
         * a new Proxy on each call.
         */
        public static ILinkEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILinkEventCallback) {
                return (ILinkEventCallback) iin;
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
                    // INTERFACE_TRANSACTION is the framework's request for the descriptor, and the
                    // answer goes on reply.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onLinkEventGetServiceToken: {
                    // enforceInterface throws SecurityException when the token is missing or
                    // different, so a misaddressed parcel never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    onLinkEventGetServiceToken();
                    return true;
                }
                case TRANSACTION_onLinkEventInvalidPacket: {
                    data.enforceInterface(DESCRIPTOR);
                    onLinkEventInvalidPacket();
                    return true;
                }
                case TRANSACTION_onLinkEventConnectStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match the Proxy's write order: oldState first, then
                    // newState.
                    int _oldState = data.readInt();
                    int _newState = data.readInt();
                    onLinkEventConnectStateChanged(_oldState, _newState);
                    return true;
                }
                case TRANSACTION_onLinkEventInvalidServiceToken: {
                    data.enforceInterface(DESCRIPTOR);
                    onLinkEventInvalidServiceToken();
                    return true;
                }
                case TRANSACTION_onLinkEventRelogin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _reasonCode = data.readInt();
                    // readString returns null when the Proxy wrote a null reason.
                    String _reason = data.readString();
                    onLinkEventRelogin(_reasonCode, _reason);
                    return true;
                }
                case TRANSACTION_onLinkEventIgnoreActionDueToLogoff: {
                    data.enforceInterface(DESCRIPTOR);
                    onLinkEventIgnoreActionDueToLogoff();
                    return true;
                }
                case TRANSACTION_onLinkEventAppIdUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    int _appId = data.readInt();
                    onLinkEventAppIdUpdated(_appId);
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which handles the system codes and returns false
                    // for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILinkEventCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote Binder, not this, so the callback can be passed on in further
                // Binder calls.
                return mRemote;
            }

            @Override
            public void onLinkEventGetServiceToken() throws RemoteException {
                // A pooled Parcel that carries only the token; it is recycled in finally even when
                // transact throws RemoteException.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply: transact returns once the data is queued, and
                    // exceptions thrown by the remote method do not come back here.
                    mRemote.transact(Stub.TRANSACTION_onLinkEventGetServiceToken, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLinkEventInvalidPacket() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLinkEventInvalidPacket, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLinkEventConnectStateChanged(int oldState, int newState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order onTransact reads them.
                    _data.writeInt(oldState);
                    _data.writeInt(newState);
                    mRemote.transact(Stub.TRANSACTION_onLinkEventConnectStateChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLinkEventInvalidServiceToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLinkEventInvalidServiceToken, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLinkEventRelogin(int reasonCode, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reasonCode);
                    _data.writeString(reason);
                    mRemote.transact(Stub.TRANSACTION_onLinkEventRelogin, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLinkEventIgnoreActionDueToLogoff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLinkEventIgnoreActionDueToLogoff, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLinkEventAppIdUpdated(int appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    mRemote.transact(Stub.TRANSACTION_onLinkEventAppIdUpdated, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }
    }
}
