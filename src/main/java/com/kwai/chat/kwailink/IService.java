/*
 * Declares the link service's calls and the Binder plumbing that carries them between processes.
 * On the calling side, Proxy writes the interface token and each argument into a Parcel, sends it
 * under a fixed transaction code, then reads back any exception and the result. On the
 * implementing side, Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the matching method and writes the reply. asInterface chooses between the in-process
 * object and a new Proxy. Parcels carry no field names, so both sides must agree on the
 * transaction codes and on the order of the arguments.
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
 * The link service's interface, bound by the client through KwaiLinkServiceConnector.
 * Written in the form the AIDL tool gives: a Stub for the side that implements it, a Proxy for the
 * side that calls it through a Binder.
 */
public interface IService extends IInterface {

    int getPid() throws RemoteException;

    void init(String userId, String serviceToken, String sSecurity) throws RemoteException;

    /**
     * The callback may be null: Proxy then sends a null binder, and Stub hands null to the
     * implementation.
     */
    void sendAsync(PacketData data, int sentTimeout, int respTimeout, ISendPacketCallback callback, boolean isUDPFailure) throws RemoteException;

    void logoff() throws RemoteException;

    void setBackground(boolean background) throws RemoteException;

    void forceReconnect() throws RemoteException;

    void resetKwaiLink() throws RemoteException;

    int getKwaiLinkConnectState() throws RemoteException;

    boolean hasServiceTokeAndSessionKey() throws RemoteException;

    String getMasterSessionServerAddress() throws RemoteException;

    void setPacketReceiveCallback(IPacketReceiveCallback callback) throws RemoteException;

    void setLinkEventCallback(ILinkEventCallback callback) throws RemoteException;

    void setPushNotifierCallback(IPushNotifierCallback callback) throws RemoteException;

    /**
     * Subclasses supply the IService methods. The service gives out a Stub as its binder, and
     * incoming transactions reach those methods through onTransact.
     */
    abstract class Stub extends Binder implements IService {
        /**
         * Every request carries this token first, and enforceInterface checks it. It is also the
         * answer to INTERFACE_TRANSACTION. Caller and service must use the same string, or every
         * call is rejected.
         */
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.IService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so getPid is that value plus 0 and
         * setPushNotifierCallback is plus 12. Renumbering or reordering breaks any peer that still
         * uses the old numbers.
         */
        static final int TRANSACTION_getPid = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendAsync = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_logoff = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setBackground = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_forceReconnect = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_resetKwaiLink = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getKwaiLinkConnectState = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_hasServiceTokeAndSessionKey = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getMasterSessionServerAddress = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setPacketReceiveCallback = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setLinkEventCallback = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setPushNotifierCallback = IBinder.FIRST_CALL_TRANSACTION + 12;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it. That
            // lets asInterface return it directly inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process, the registered
         * Stub comes back and calls go straight to it with no Parcel work. Otherwise the binder is
         * wrapped in a new Proxy, and each call becomes a transaction.
         */
        public static IService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IService) {
                return (IService) iin;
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
                // This is the platform's standard query for the interface name. It is answered
                // with the descriptor and needs no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getPid: {
                    // Reads the token the caller wrote first and rejects the call if it differs
                    // from DESCRIPTOR. Arguments can only be read after it.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPid();
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    String _userId = data.readString();
                    String _serviceToken = data.readString();
                    String _sSecurity = data.readString();
                    init(_userId, _serviceToken, _sSecurity);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    // A nullable Parcelable travels as an int flag followed by the object when the
                    // flag is nonzero. Flag 0 means null, which matches what Proxy writes at 238.
                    PacketData _data = (data.readInt() != 0 ? PacketData.CREATOR.createFromParcel(data) : null);
                    int _sentTimeout = data.readInt();
                    int _respTimeout = data.readInt();
                    // Rebuilds the caller's callback from its binder; null if the caller sent
                    // none. Calls made on it are transactions back into the caller's process.
                    ISendPacketCallback _callback = ISendPacketCallback.Stub.asInterface(data.readStrongBinder());
                    // Booleans travel as ints, and any nonzero value reads as true.
                    boolean _isUDPFailure = data.readInt() != 0;
                    sendAsync(_data, _sentTimeout, _respTimeout, _callback, _isUDPFailure);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logoff: {
                    data.enforceInterface(DESCRIPTOR);
                    logoff();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _background = data.readInt() != 0;
                    setBackground(_background);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_forceReconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    forceReconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetKwaiLink: {
                    data.enforceInterface(DESCRIPTOR);
                    resetKwaiLink();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getKwaiLinkConnectState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getKwaiLinkConnectState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasServiceTokeAndSessionKey: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = hasServiceTokeAndSessionKey();
                    reply.writeNoException();
                    // The boolean result is written as 1 or 0, which Proxy turns back with a
                    // nonzero test.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getMasterSessionServerAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getMasterSessionServerAddress();
                    reply.writeNoException();
                    // The address may be null, and readString on the Proxy side then yields null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPacketReceiveCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Like the other two setters below, this passes on a callback rebuilt from the
                    // caller's binder, or null when the caller wrote a null binder.
                    IPacketReceiveCallback _callback = IPacketReceiveCallback.Stub.asInterface(data.readStrongBinder());
                    setPacketReceiveCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLinkEventCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ILinkEventCallback _callback = ILinkEventCallback.Stub.asInterface(data.readStrongBinder());
                    setLinkEventCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPushNotifierCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IPushNotifierCallback _callback = IPushNotifierCallback.Stub.asInterface(data.readStrongBinder());
                    setPushNotifierCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here go to Binder.onTransact, which handles the platform's
                    // own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Runs in the calling process. Each method obtains two pooled Parcels, writes the token
         * and the arguments, transacts, rethrows any remote exception, and recycles both Parcels
         * whatever happens.
         */
        private static class Proxy implements IService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder itself, so a Proxy passed on to another call writes
                // the service's binder and not a new object.
                return mRemote;
            }

            @Override
            public int getPid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so the thread blocks until the service's
                    // onTransact returns. For sendAsync that means until the service method
                    // returns, not until the packet gets its reply.
                    mRemote.transact(Stub.TRANSACTION_getPid, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of the no-exception header.
                    // It must run before any result is read from the reply.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Both Parcels go back to the pool even when transact throws, so neither may
                    // be kept or read after the method returns.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void init(String userId, String serviceToken, String sSecurity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The three strings must keep this order, because Stub reads them back
                    // positionally at 98 to 100.
                    _data.writeString(userId);
                    _data.writeString(serviceToken);
                    _data.writeString(sSecurity);
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendAsync(PacketData data, int sentTimeout, int respTimeout, ISendPacketCallback callback, boolean isUDPFailure) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a 1 followed by the packet's own fields, or a lone 0 for null,
                    // matching the flag test in Stub.
                    if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeInt(sentTimeout);
                    _data.writeInt(respTimeout);
                    // A null callback becomes a null binder, and Stub's asInterface turns that
                    // back into null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The order here is sentTimeout, respTimeout, callback, flag, which mirrors
                    // the reads at 108 to 111. Adding an argument means changing both places in
                    // step.
                    _data.writeInt(isUDPFailure ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_sendAsync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logoff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_logoff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBackground(boolean background) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(background ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setBackground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forceReconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_forceReconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetKwaiLink() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetKwaiLink, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getKwaiLinkConnectState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getKwaiLinkConnectState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasServiceTokeAndSessionKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasServiceTokeAndSessionKey, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the 1 or 0 written at 152.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMasterSessionServerAddress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMasterSessionServerAddress, _data, _reply, 0);
                    _reply.readException();
                    // May return null when the service has no address to give.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPacketReceiveCallback(IPacketReceiveCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can call back into this process.
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setPacketReceiveCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLinkEventCallback(ILinkEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setLinkEventCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPushNotifierCallback(IPushNotifierCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setPushNotifierCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
