package app.service.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.peldaren.airstreamplay.service.IStreamServiceListener;

/**
 * Binder proxy through which the stream service calls a listener in another process. Codes: 1
 * onStreamFailed, 2 onStreamStarted, 3 onStreamStopped, 4 onWiFiConnected. When the remote side
 * does not handle a code and a default implementation is set on the stub, the call goes there.
 */
public class StreamServiceListenerProxy implements IStreamServiceListener {
    public static IStreamServiceListener defaultImpl;
    public IBinder remote;

    public StreamServiceListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onStreamFailed(int errorCode) throws RemoteException {
        Parcel data = request();
        data.writeInt(errorCode);
        if (!call(1, data)) {
            IStreamServiceListener.Stub.getDefaultImpl().onStreamFailed(errorCode);
        }
    }

    @Override
    public void onStreamStarted() throws RemoteException {
        if (!call(2, request())) {
            IStreamServiceListener.Stub.getDefaultImpl().onStreamStarted();
        }
    }

    @Override
    public void onStreamStopped() throws RemoteException {
        if (!call(3, request())) {
            IStreamServiceListener.Stub.getDefaultImpl().onStreamStopped();
        }
    }

    @Override
    public void onWiFiConnected(boolean connected) throws RemoteException {
        Parcel data = request();
        // Sent as an int, 1 or 0, which is how a boolean travels over binder.
        data.writeInt(connected ? 1 : 0);
        if (!call(4, data)) {
            IStreamServiceListener.Stub.getDefaultImpl().onWiFiConnected(connected);
        }
    }

    public Parcel request() {
        Parcel data = Parcel.obtain();
        // This descriptor must equal the stub's, or the receiving side rejects the call.
        data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamServiceListener");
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
            if (this.remote.transact(code, data, reply, 0) || IStreamServiceListener.Stub.getDefaultImpl() == null) {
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
