package app.service.remote.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;

/**
 * Binder proxy through which the multimedia service calls back a client in another process.
 * Codes: 1 update, 2 updateProgress, 3 mediaPlayError (code, then description), 4
 * stopStreamService. When the remote side does not handle a code and a default implementation is
 * set on the stub, the call goes there.
 */
public class MultimediaServiceCallbackProxy implements IMultimediaServiceCallback {
    public static IMultimediaServiceCallback defaultImpl;
    public IBinder remote;

    public MultimediaServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void update() throws RemoteException {
        if (!call(1, request())) {
            IMultimediaServiceCallback.Stub.getDefaultImpl().update();
        }
    }

    @Override
    public void updateProgress(int progress) throws RemoteException {
        Parcel data = request();
        data.writeInt(progress);
        if (!call(2, data)) {
            IMultimediaServiceCallback.Stub.getDefaultImpl().updateProgress(progress);
        }
    }

    @Override
    public void mediaPlayError(int errorCode, String errorDes) throws RemoteException {
        Parcel data = request();
        // The code goes first and then the description, and the receiving side must read them in
        // the same order.
        data.writeInt(errorCode);
        data.writeString(errorDes);
        if (!call(3, data)) {
            IMultimediaServiceCallback.Stub.getDefaultImpl().mediaPlayError(errorCode, errorDes);
        }
    }

    @Override
    public void stopStreamService() throws RemoteException {
        if (!call(4, request())) {
            IMultimediaServiceCallback.Stub.getDefaultImpl().stopStreamService();
        }
    }

    public Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaServiceCallback");
        return data;
    }

    /**
     * Sends data under code and recycles it. Returns false only when the remote side did not
     * handle the code and a default implementation should take the call instead.
     */
    public boolean call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a two-way call that waits for the reply. When no default
            // implementation is set, an unhandled code still counts as handled.
            if (this.remote.transact(code, data, reply, 0) || IMultimediaServiceCallback.Stub.getDefaultImpl() == null) {
                // Rethrows any exception that the remote method wrote into the reply.
                reply.readException();
                return true;
            }
            return false;
        } finally {
            // Both parcels return to the pool on every path, including exceptions, so callers must
            // not use data afterwards.
            reply.recycle();
            data.recycle();
        }
    }
}
