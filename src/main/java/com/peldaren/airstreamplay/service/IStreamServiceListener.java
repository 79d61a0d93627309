/*
 * Defines a Binder callback contract for stream failure, start, stop and Wi-Fi connection events,
 * with a no-op Default implementation and an abstract Stub on the receiving side. Stub's
 * constructor registers the object under the descriptor string, so asInterface returns it directly
 * in the same process and wraps a remote binder in StreamServiceListenerProxy. Incoming calls
 * reach onTransact, which checks the descriptor and dispatches codes 1 to 4 to the abstract
 * methods. One fallback implementation can be installed, once, and is kept in a static field of
 * the proxy class.
 */
package com.peldaren.airstreamplay.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.IBinder;
import android.os.Binder;
import android.os.Parcel;
import app.service.proxy.StreamServiceListenerProxy;

/**
 * Callback contract a stream service uses to report state; every method may throw
 * RemoteException.
 */
public interface IStreamServiceListener extends IInterface {
   void onStreamFailed(int errorCode) throws RemoteException;

   void onStreamStarted() throws RemoteException;

   void onStreamStopped() throws RemoteException;

   void onWiFiConnected(boolean connected) throws RemoteException;

    /**
     * Returns null from asBinder and ignores every event, so it can serve as the fallback given to
     * setDefaultImpl.
     */
    public static class Default implements IStreamServiceListener {

        public IBinder asBinder() {
            return null;
        }

        public void onStreamStarted() {
        }

        public void onStreamFailed(int i) {
        }

        public void onStreamStopped() {
        }

        public void onWiFiConnected(boolean flag) {
        }
    }

    public static abstract class Stub extends Binder implements IStreamServiceListener {

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder; the lookup yields a local object only when the binder
         * registered this descriptor in this process, otherwise calls go through the proxy.
         */
        public static IStreamServiceListener asInterface(IBinder ibinder) {
            if (ibinder == null) {
                return null;
            }
            IInterface iinterface = ibinder.queryLocalInterface("com.peldaren.airstreamplay.service.IStreamServiceListener");
            if (iinterface != null && (iinterface instanceof IStreamServiceListener)) {
                return (IStreamServiceListener) iinterface;
            } else {
                return new StreamServiceListenerProxy(ibinder);
            }
        }

        /**
         * Throws IllegalStateException once any default is stored, even the same object; a null
         * argument changes nothing and returns false.
         */
        static public boolean setDefaultImpl(IStreamServiceListener istreamservicelistener) {
            if (StreamServiceListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (istreamservicelistener != null) {
                StreamServiceListenerProxy.defaultImpl = istreamservicelistener;
                return true;
            } else {
                return false;
            }
        }


        public static IStreamServiceListener getDefaultImpl() {
            return StreamServiceListenerProxy.defaultImpl;
        }


        /**
         * code selects the method, parcel carries the arguments and parcel1 receives the reply;
         * unknown codes fall through to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel parcel1, int i) throws RemoteException {
            switch (code) {
            default:
                return super.onTransact(code, parcel, parcel1, i);
            // interface descriptor query
            case INTERFACE_TRANSACTION:
                parcel1.writeString("com.peldaren.airstreamplay.service.IStreamServiceListener");
                return true;

            case 1:
                // enforceInterface rejects a parcel whose leading token does not match this
                // descriptor before any argument is read.
                parcel.enforceInterface("com.peldaren.airstreamplay.service.IStreamServiceListener");
                onStreamFailed(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 2:
                parcel.enforceInterface("com.peldaren.airstreamplay.service.IStreamServiceListener");
                onStreamStarted();
                parcel1.writeNoException();
                return true;

            case 3:
                parcel.enforceInterface("com.peldaren.airstreamplay.service.IStreamServiceListener");
                onStreamStopped();
                parcel1.writeNoException();
                return true;

            case 4:
                parcel.enforceInterface("com.peldaren.airstreamplay.service.IStreamServiceListener");
                // The boolean travels as an int, so any nonzero value such as 1 becomes true and 0
                // becomes false.
                onWiFiConnected(parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;
            }

        }

        public Stub() {
            // This registration is what lets queryLocalInterface in asInterface return this object
            // instead of a proxy.
            attachInterface(this, "com.peldaren.airstreamplay.service.IStreamServiceListener");
        }

    }
}
