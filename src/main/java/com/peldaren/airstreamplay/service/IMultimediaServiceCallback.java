/*
 * Defines the reverse channel from the playback service to its clients: a general update signal, a
 * progress value, an error with a code and a description, and a request to stop the stream
 * service. A client subclasses Stub and passes it to IMultimediaService.addMediaCallback. The
 * service side turns the received binder back into this interface with Stub.asInterface, which
 * reaches a client in another process through MultimediaServiceCallbackProxy.
 */
package com.peldaren.airstreamplay.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import app.service.remote.proxy.MultimediaServiceCallbackProxy;

/**
 * Callback interface that the service uses to notify registered clients. Transaction codes 1 to 4
 * are fixed in IMultimediaServiceCallback.Stub.
 */
public interface IMultimediaServiceCallback extends IInterface {
    void mediaPlayError(int errorCode, String errorDes) throws RemoteException;

    void stopStreamService() throws RemoteException;

    void update() throws RemoteException;

    void updateProgress(int progress) throws RemoteException;

    /**
     * Client-side base class. The constructor attaches DESCRIPTOR so that a service in the same
     * process gets this object itself from asInterface. onTransact maps codes 1 to 4 onto update,
     * updateProgress, mediaPlayError and stopStreamService.
     */
    public static abstract class Stub extends Binder implements IMultimediaServiceCallback {
        private static final String DESCRIPTOR = "com.peldaren.airstreamplay.service.IMultimediaServiceCallback";
        static final int TRANSACTION_mediaPlayError = 3;
        static final int TRANSACTION_stopStreamService = 4;
        static final int TRANSACTION_update = 1;
        static final int TRANSACTION_updateProgress = 2;

        public IBinder asBinder() {
            return this;
        }

        public static IMultimediaServiceCallback getDefaultImpl() {
            return MultimediaServiceCallbackProxy.defaultImpl;
        }

        /**
         * Same write-once rule as the service stub, applied to
         * MultimediaServiceCallbackProxy.defaultImpl: any call after a successful one throws, and
         * a first call with null returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IMultimediaServiceCallback impl) {
            if (MultimediaServiceCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                MultimediaServiceCallbackProxy.defaultImpl = impl;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder in the same process registered under DESCRIPTOR gives
         * the client object itself, and any other binder gets a new proxy.
         */
        public static IMultimediaServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin instanceof IMultimediaServiceCallback)) {
                return (IMultimediaServiceCallback) iin;
            }
            return new MultimediaServiceCallbackProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        update();
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        updateProgress(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_mediaPlayError /*3*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The int code is read before the description string, matching the
                        // parameter order the sender must write.
                        mediaPlayError(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_stopStreamService /*4*/:
                        data.enforceInterface(DESCRIPTOR);
                        stopStreamService();
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * Inert listener that ignores every event. Its asBinder returns null, so it has no binder to
     * register with the service across processes.
     */
    public static class Default implements IMultimediaServiceCallback {
        public IBinder asBinder() {
            return null;
        }

        public void update() {
        }

        public void updateProgress(int progress) {
        }

        public void mediaPlayError(int errorCode, String errorDes) {
        }

        @Override
        public void stopStreamService() {

        }
    }
}
