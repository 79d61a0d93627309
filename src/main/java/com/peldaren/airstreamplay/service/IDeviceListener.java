/*
 * Carries device appear and disappear notices across a binder. On the calling side, a Proxy packs
 * the device type and an optional device into a Parcel. On the receiving side, Stub.onTransact
 * unpacks them in the same order and calls the two callback methods. asInterface picks between the
 * local object and a Proxy. When the remote side does not handle a call, the Proxy hands it to a
 * single process-wide default listener set through setDefaultImpl.
 */
package com.peldaren.airstreamplay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.peldaren.airstreamlib.service.ParcelableDevice;

/**
 * Told by the stream service when a UPnP renderer or media server appears or goes away. The first
 * argument is the device type URN.
 */
public interface IDeviceListener extends IInterface {
    /**
     * device is null when the sender wrote the 0 flag instead of a device.
     */
    void onDeviceAdded(String deviceType, ParcelableDevice device) throws RemoteException;

    void onDeviceRemoved(String deviceType, ParcelableDevice device) throws RemoteException;

    /**
     * No-op listener with no binder.
     */
    public static class Default implements IDeviceListener {
        @Override
        public void onDeviceAdded(String deviceType, ParcelableDevice device) {
        }

        @Override
        public void onDeviceRemoved(String deviceType, ParcelableDevice device) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IDeviceListener {
        private static final String DESCRIPTOR = "com.peldaren.airstreamplay.service.IDeviceListener";
        /**
         * Both sides must agree on these codes: Proxy.send passes them to transact and onTransact
         * switches on them.
         */
        static final int TRANSACTION_onDeviceAdded = 1;
        static final int TRANSACTION_onDeviceRemoved = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it within this process and calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object for a binder of this process, and a
         * proxy otherwise.
         */
        public static IDeviceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeviceListener) {
                return (IDeviceListener) iin;
            }
            return new Proxy(obj);
        }

        public static boolean setDefaultImpl(IDeviceListener impl) {
            // Any second call throws, even one passing null; a null impl returns false and leaves
            // the slot empty.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IDeviceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDeviceAdded:
                    // Checks the interface token that send writes first, so a parcel meant for
                    // another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in send's order: the type string, then the presence flag, then the
                    // device only when the flag is nonzero.
                    onDeviceAdded(data.readString(), data.readInt() != 0 ? ParcelableDevice.CREATOR.createFromParcel(data) : null);
                    // Lets the Proxy's readException return normally when the call succeeded.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDeviceRemoved:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceRemoved(data.readString(), data.readInt() != 0 ? ParcelableDevice.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not known here fall to Binder's default handling, which can make
                    // transact return false on the caller.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Writes the type, then 1 and the device or 0 for none, as onTransact reads them.
         */
        public static class Proxy implements IDeviceListener {
            /**
             * Static, so every Proxy in the process shares the one fallback listener.
             */
            public static IDeviceListener sDefaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceAdded(String deviceType, ParcelableDevice device) throws RemoteException {
                // The fallback runs only when transact reported the code unhandled, not when the
                // remote call threw.
                if (!send(TRANSACTION_onDeviceAdded, deviceType, device) && getDefaultImpl() != null) {
                    getDefaultImpl().onDeviceAdded(deviceType, device);
                }
            }

            @Override
            public void onDeviceRemoved(String deviceType, ParcelableDevice device) throws RemoteException {
                if (!send(TRANSACTION_onDeviceRemoved, deviceType, device) && getDefaultImpl() != null) {
                    getDefaultImpl().onDeviceRemoved(deviceType, device);
                }
            }

            /**
             * Returns false when the remote side did not handle the code.
             */
            public boolean send(int code, String deviceType, ParcelableDevice device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceType);
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: the caller waits for the reply parcel.
                    if (!remote.transact(code, data, reply, 0)) {
                        return false;
                    }
                    // Rethrows on this side any exception the remote onTransact wrote into the
                    // reply.
                    reply.readException();
                    return true;
                } finally {
                    // Both parcels go back to the pool in finally, including on early return or a
                    // thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
