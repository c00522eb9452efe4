/*
 * Defines the binder interface through which clients reach the log service's event and key-page
 * calls across processes. On the service side RemoteLogBinderStub unpacks each incoming Parcel by
 * transaction code and calls the matching method. On the client side asInterface returns the local
 * object when caller and service share a process, or else a Proxy that writes the arguments into a
 * Parcel and sends them through transact. Both sides must agree on the descriptor, the transaction
 * codes and the order in which each argument is written and read.
 */
package com.velbeno.gifshow.log.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteLogBinder extends IInterface {
  void sendEvent(boolean save, byte[] bytesArray) throws RemoteException;

  void beforePageCreate() throws RemoteException;

  boolean isUploadAllowed() throws RemoteException;

  void uploadEvents(int maxCount) throws RemoteException;

  void addKeyPage(java.lang.String name) throws RemoteException;

  void removeKeyPage(java.lang.String name) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class RemoteLogBinderStub extends Binder implements RemoteLogBinder {
    /**
     * Interface token the proxy writes first in every request and enforceInterface checks before
     * any argument is read; both sides must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.velbeno.gifshow.log.service.LogBinder";
    /**
     * Construct the stub at attach it to the interface.
     */
    public RemoteLogBinderStub() {
      // Registering this object under the descriptor lets queryLocalInterface in asInterface
      // return it directly within the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.velbeno.gifshow.log.service.RemoteLogBinder interface,
     * generating a proxy if needed.
     */
    public static RemoteLogBinder asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A non-null result means the binder lives in this process, so calls go straight to it with
      // no parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof RemoteLogBinder))) {
        return ((RemoteLogBinder) iin);
      }
      return new RemoteLogBinderStub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Runs on a binder thread for each incoming call: it reads arguments in the order the Proxy
     * wrote them, invokes the method, then writes a no-exception header and any result. Returning
     * true marks the code as handled.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers the framework's query for the interface descriptor.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_sendEvent: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          // Booleans travel as ints, and any non-zero value reads as true.
          _arg0 = (0 != data.readInt());
          byte[] _arg1;
          // createByteArray returns null when the sender wrote a null array, and the service's
          // processEventBytes then returns early.
          _arg1 = data.createByteArray();
          this.sendEvent(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_beforePageCreate: {
          data.enforceInterface(DESCRIPTOR);
          this.beforePageCreate();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addKeyPage: {
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.addKeyPage(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeKeyPage: {
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.removeKeyPage(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isUploadAllowed: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isUploadAllowed();
          reply.writeNoException();
          // The result follows the exception header as 1 or 0, matching the order in which the
          // Proxy reads it.
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_uploadEvents: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.uploadEvents(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    /**
     * Each code is an offset from FIRST_CALL_TRANSACTION; the stub's switch and the Proxy's
     * transact calls must use the same values.
     */
    static final int TRANSACTION_sendEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_beforePageCreate = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_addKeyPage = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_removeKeyPage = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_isUploadAllowed = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_uploadEvents = (IBinder.FIRST_CALL_TRANSACTION + 5);

    /**
     * Client-side implementation that turns each method call into a synchronous transaction on the
     * remote binder.
     */
    private static final class Proxy implements RemoteLogBinder {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return mRemote;
      }

      @Override
      public final void sendEvent(boolean save, byte[] bytesArray) throws RemoteException {
        // Parcels come from a shared pool and are returned by recycle in the finally block, even
        // when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(RemoteLogBinderStub.DESCRIPTOR);
          _data.writeInt(((save) ? (1) : (0)));
          _data.writeByteArray(bytesArray);
          // Flags of 0 make the call synchronous: it waits until the service has run sendEvent and
          // replied.
          mRemote.transact(RemoteLogBinderStub.TRANSACTION_sendEvent, _data, _reply, 0);
          // readException rethrows an exception the stub reported; otherwise it consumes the
          // no-exception header so later reads line up.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public final void beforePageCreate() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(RemoteLogBinderStub.DESCRIPTOR);
          mRemote.transact(RemoteLogBinderStub.TRANSACTION_beforePageCreate, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public final void addKeyPage(java.lang.String name) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(RemoteLogBinderStub.DESCRIPTOR);
          _data.writeString(name);
          mRemote.transact(RemoteLogBinderStub.TRANSACTION_addKeyPage, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public final void removeKeyPage(java.lang.String name) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(RemoteLogBinderStub.DESCRIPTOR);
          _data.writeString(name);
          mRemote.transact(RemoteLogBinderStub.TRANSACTION_removeKeyPage, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public final boolean isUploadAllowed() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(RemoteLogBinderStub.DESCRIPTOR);
          mRemote.transact(RemoteLogBinderStub.TRANSACTION_isUploadAllowed, _data, _reply, 0);
          _reply.readException();
          // Read only after the exception header, mirroring the stub's write order.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public final void uploadEvents(int maxCount) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(RemoteLogBinderStub.DESCRIPTOR);
          _data.writeInt(maxCount);
          mRemote.transact(RemoteLogBinderStub.TRANSACTION_uploadEvents, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      private static java.lang.String getInterfaceDescriptor() {
        return RemoteLogBinderStub.DESCRIPTOR;
      }
    }

  }
}
