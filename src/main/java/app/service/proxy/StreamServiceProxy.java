/*
 * Marshals each IStreamService call into a Parcel, sends it synchronously over the IBinder given
 * at construction under a fixed transaction code, and turns the reply back into the method's
 * return value. Every method follows the same sequence: obtain a request and a reply Parcel, write
 * the interface token, write the arguments in a fixed order, call transact, and then read the
 * reply. If transact reports the code as unhandled and Stub.getDefaultImpl() returns an object,
 * the method instead hands the same arguments to that object. Both parcels are recycled in a
 * finally block on every path, including the delegated one. Nullable Parcelable values travel
 * behind an int marker and booleans as int 1 or 0, so the receiving side must read them in the
 * same order and under the same codes.
 */
package app.service.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.IDeviceListener;
import com.peldaren.airstreamplay.service.IStreamService;
import com.peldaren.airstreamplay.service.IStreamServiceListener;

/**
 * Binder proxy that marshals IStreamService calls to the remote service. When a
 * transaction is not handled remotely and a default implementation is registered
 * on the stub, the call is delegated to that implementation instead.
 */
public class StreamServiceProxy implements IStreamService {
    public static IStreamService sDefaultImpl;
    public IBinder remote;

    /**
     * Every method transacts on the binder stored here. If the remote process has died, transact
     * reports it by throwing a RemoteException (DeadObjectException), and each method passes that
     * exception straight to its caller.
     */
    public StreamServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    /**
     * Returns the remote binder rather than a wrapper. When this proxy is itself written to a
     * parcel through asBinder(), the receiver therefore gets the service's own binder.
     */
    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends objectId and the recursive flag under code 1 and returns the categories the remote
     * side wrote. The result may be an empty array, or null if the remote side wrote a negative
     * length.
     */
    @Override
    public MediaCategory[] browseMediaServer(String proxiedObjectId, boolean isRecursive) throws RemoteException {
        MediaCategory[] _result;
        String str = proxiedObjectId;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token goes first because the receiving side reads and checks it before any
            // argument. Every method here writes the same token ahead of its own arguments.
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            // The boolean travels as an int: true becomes 1 and false becomes 0. The receiver must
            // read an int at this exact position, after the string.
            _data.writeInt(isRecursive ? 1 : 0);
            // With flags 0, transact is a blocking two-way call that fills _reply. It returns
            // false only when the remote side did not handle code 1. Only in that case, and only
            // if a default implementation is registered, does the call go to that implementation.
            // Otherwise the reply is read, including when transact returned false and no default
            // is registered.
            if (this.remote.transact(1, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                // readException rethrows an exception that the remote method recorded in the
                // reply. A remote failure therefore surfaces here, before any result value is
                // read.
                _reply.readException();
                // createTypedArray reads a length and then builds that many elements through
                // MediaCategory.CREATOR. A length of 3 yields three categories read back to back,
                // and a negative length yields null.
                _result = (MediaCategory[]) _reply.createTypedArray(MediaCategory.CREATOR);
            } else {
                // The delegated call receives the original arguments, not the parcel. The return
                // inside try still runs the finally block, so both parcels are recycled on this
                // path too.
                _result = IStreamService.Stub.getDefaultImpl().browseMediaServer(str, isRecursive);
                return _result;
            }
            return _result;
        } finally {
            // Recycling returns both parcels to the platform pool. Neither may be touched after
            // this point, which is why every result is fully read before the try block exits.
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 2 with no arguments beyond the token. The reply holds only the exception header,
     * so readException is all there is to unmarshal.
     */
    @Override
    public void cancel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(2, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().cancel();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the single uuid string under code 3. A null uuid is written as a null string, which
     * Parcel keeps distinct from an empty string.
     */
    @Override
    public void clearRemoteService(String uuid) throws RemoteException {
        String str = uuid;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(3, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().clearRemoteService(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the uuid, then the device behind a presence marker, under code 4.
     */
    @Override
    public void deviceAdded(String uuid, ParcelableDevice device) throws RemoteException {
        ParcelableDevice parcelableDevice = device;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(uuid);
            // A non-null device is written as marker 1 followed by its own fields, through
            // writeToParcel with flags 0. A null device is written as marker 0 with nothing after
            // it. The receiver reads the marker first to decide whether a device body follows.
            if (parcelableDevice != null) {
                _data.writeInt(1);
                parcelableDevice.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (this.remote.transact(4, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().deviceAdded(uuid, parcelableDevice);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Uses the same layout as deviceAdded (uuid, marker, optional device body) but under code 5.
     * The two calls differ only in their code, so swapping the codes would swap add and remove on
     * the remote side.
     */
    @Override
    public void deviceRemoved(String uuid, ParcelableDevice device) throws RemoteException {
        ParcelableDevice parcelableDevice = device;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(uuid);
            if (parcelableDevice != null) {
                _data.writeInt(1);
                parcelableDevice.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (this.remote.transact(5, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().deviceRemoved(uuid, parcelableDevice);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Takes no arguments and reads back a nullable device under code 8. Its code sits next to, but
     * out of step with, the neighbouring getters, which use 6 and 7.
     */
    @Override
    public ParcelableDevice getCurrentMediaServer() throws RemoteException {
        ParcelableDevice _arg;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            // This is the same test as in browseMediaServer, written inverted by De Morgan:
            // delegate only when transact returned false and a default exists. Here the delegated
            // result is returned early instead of from an else branch.
            if (!this.remote.transact(8, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getCurrentMediaServer();
            }
            _reply.readException();
            // The remote side writes a marker before the object. 0 means null. Any other value
            // means ParcelableDevice.CREATOR must consume the fields that follow.
            if (_reply.readInt() != 0) {
                _arg = (ParcelableDevice) ParcelableDevice.CREATOR.createFromParcel(_reply);
            } else {
                _arg = null;
            }
            return _arg;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Reads back a single string under code 7. Parcel lets the string be null if the remote side
     * wrote one.
     */
    @Override
    public String getCurrentMediaServerUDN() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(7, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getCurrentMediaServerUDN();
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 6 with no arguments and rebuilds a GridFragment array through its CREATOR. The
     * array comes out in the order the remote side wrote it.
     */
    @Override
    public GridFragment[] getGridFragments() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(6, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getGridFragments();
            }
            _reply.readException();
            GridFragment[] _result = (GridFragment[]) _reply.createTypedArray(GridFragment.CREATOR);
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends objectId under code 10 and reads a nullable MediaCategory. The reply uses the same
     * 0-or-nonzero marker as getCurrentMediaServer.
     */
    @Override
    public MediaCategory getItem(String objectId) throws RemoteException {
        MediaCategory _arg;
        String str = objectId;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (!this.remote.transact(10, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getItem(str);
            }
            _reply.readException();
            if (_reply.readInt() != 0) {
                _arg = (MediaCategory) MediaCategory.CREATOR.createFromParcel(_reply);
            } else {
                _arg = null;
            }
            return _arg;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Writes objectId and then position, under code 49, and returns the single string from the
     * reply. The int must come after the string, because the receiver reads them in that order.
     */
    @Override
    public String getItemPath(String objectId, int position) throws RemoteException {
        String str = objectId;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeInt(position);
            if (!this.remote.transact(49, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getItemPath(str, position);
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends four values under code 11, in this order: objectId, the recursive flag as 1 or 0,
     * startPosition and requestCount. For example, getItemsById("a", false, 20, 10) writes "a", 0,
     * 20, 10. The reply is a typed MediaCategory array, as in browseMediaServer.
     */
    @Override
    public MediaCategory[] getItemsById(String objectId, boolean isRecursive, int startPosition, int requestCount) throws RemoteException {
        MediaCategory[] _result;
        MediaCategory[] mediaCategoryArr;
        String str = objectId;
        int i = startPosition;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeInt(isRecursive ? 1 : 0);
            _data.writeInt(i);
            _data.writeInt(requestCount);
            if (this.remote.transact(11, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
                mediaCategoryArr = (MediaCategory[]) _reply.createTypedArray(MediaCategory.CREATOR);
            } else {
                _result = IStreamService.Stub.getDefaultImpl().getItemsById(str, isRecursive, i, requestCount);
                return _result;
            }
            // The array read from the reply is copied into _result only so that one return
            // statement serves the remote path.
            _result = mediaCategoryArr;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 12 with no arguments. createIntArray reads a length followed by that many ints,
     * so a reply of length 2 yields a two-element array, and a negative length yields null.
     */
    @Override
    public int[] getItemsCount() throws RemoteException {
        int[] _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(12, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getItemsCount();
            }
            _reply.readException();
            _result = _reply.createIntArray();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 9 with no arguments and rebuilds a ParcelableDevice array through
     * ParcelableDevice.CREATOR.
     */
    @Override
    public ParcelableDevice[] getMediaServers() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(9, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getMediaServers();
            }
            _reply.readException();
            ParcelableDevice[] _result = (ParcelableDevice[]) _reply.createTypedArray(ParcelableDevice.CREATOR);
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 17 and returns the int that the remote implementation wrote. The value is
     * computed on the remote side, not in this process.
     */
    @Override
    public int getPid() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(17, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getPid();
            }
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the id under code 18 and reads a nullable GetPositionInfoResponse behind an int
     * marker. It returns null when the marker is 0.
     */
    @Override
    public GetPositionInfoResponse getPositionInfo(String id) throws RemoteException {
        GetPositionInfoResponse _arg;
        String str = id;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (!this.remote.transact(18, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getPositionInfo(str);
            }
            _reply.readException();
            if (_reply.readInt() != 0) {
                _arg = (GetPositionInfoResponse) GetPositionInfoResponse.CREATOR.createFromParcel(_reply);
            } else {
                _arg = null;
            }
            return _arg;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Has the same shape as getMediaServers but uses code 19. Both calls return device arrays, so
     * the code alone decides which list the remote side sends.
     */
    @Override
    public ParcelableDevice[] getRenderers() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(19, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getRenderers();
            }
            _reply.readException();
            ParcelableDevice[] _result = (ParcelableDevice[]) _reply.createTypedArray(ParcelableDevice.CREATOR);
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 20 and returns the reply string unchanged.
     */
    @Override
    public String getServerIp() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(20, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getServerIp();
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 21. The port comes back as a string and is passed through without being parsed
     * into a number.
     */
    @Override
    public String getServerPort() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(21, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getServerPort();
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 22 and decodes a boolean from an int.
     */
    @Override
    public boolean getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // z starts false, so only a nonzero reply int turns it true. A reply of 0 yields false.
        boolean z = false;
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(22, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
                if (_reply.readInt() != 0) {
                    z = true;
                }
                boolean _result = z;
                return _result;
            }
            boolean status = IStreamService.Stub.getDefaultImpl().getStatus();
            return status;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the udn string under code 48 and returns the int that the remote side wrote back.
     */
    @Override
    public int getVolume(String udn) throws RemoteException {
        String str = udn;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (!this.remote.transact(48, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().getVolume(str);
            }
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Writes uuid and then mac, both as strings, under code 24. Swapping the two arguments would
     * not be detected, because both are written as strings.
     */
    @Override
    public void increaseMyNetworkCount(String uuid, String mac) throws RemoteException {
        String str = uuid;
        String str2 = mac;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeString(str2);
            if (this.remote.transact(24, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().increaseMyNetworkCount(str, str2);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 25 with no arguments. Completing means the remote side has finished handling the
     * call, because the transaction is two-way.
     */
    @Override
    public void initialize() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(25, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().initialize();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 26 and decodes the boolean reply: any nonzero int is true.
     */
    @Override
    public boolean isPS() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean z = false;
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(26, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
                if (_reply.readInt() != 0) {
                    z = true;
                }
                boolean _result = z;
                return _result;
            }
            boolean isPS = IStreamService.Stub.getDefaultImpl().isPS();
            return isPS;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the id under code 23 and returns true only when the reply int is nonzero.
     */
    @Override
    public boolean isPlaying(String id) throws RemoteException {
        String str = id;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean z = false;
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(23, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
                if (_reply.readInt() != 0) {
                    z = true;
                }
                boolean _result = z;
                return _result;
            }
            boolean isPlaying = IStreamService.Stub.getDefaultImpl().isPlaying(str);
            return isPlaying;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 27 with no arguments and decodes the boolean reply as in getStatus.
     */
    @Override
    public boolean isServerCreated() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean z = false;
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(27, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
                if (_reply.readInt() != 0) {
                    z = true;
                }
                boolean _result = z;
                return _result;
            }
            boolean isServerCreated = IStreamService.Stub.getDefaultImpl().isServerCreated();
            return isServerCreated;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 28 with no arguments and decodes the boolean reply as in getStatus.
     */
    @Override
    public boolean isSharing() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean z = false;
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(28, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
                if (_reply.readInt() != 0) {
                    z = true;
                }
                boolean _result = z;
                return _result;
            }
            boolean isSharing = IStreamService.Stub.getDefaultImpl().isSharing();
            return isSharing;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the new name under code 29. A null name is sent as a null string.
     */
    @Override
    public void onServerNameChanged(String newServerName) throws RemoteException {
        String str = newServerName;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(29, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().onServerNameChanged(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the flag as 1 or 0 under code 50. This is the highest code this proxy uses.
     */
    @Override
    public void onWiFiConnected(boolean isConnected) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeInt(isConnected ? 1 : 0);
            if (this.remote.transact(50, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().onWiFiConnected(isConnected);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the uuid under code 30. Nothing is read from the reply beyond the exception header.
     */
    @Override
    public void pause(String uuid) throws RemoteException {
        String str = uuid;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(30, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().pause(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Writes udn and then itemId under code 31, and returns the string that the remote side
     * produced.
     */
    @Override
    public String playItemById(String udn, String itemId) throws RemoteException {
        String str = udn;
        String str2 = itemId;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeString(str2);
            if (!this.remote.transact(31, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().playItemById(str, str2);
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the listener under code 42 so the remote side can call back into it.
     */
    @Override
    public void registerDeviceListener(IDeviceListener deviceListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            // The listener travels as its binder, so callbacks reach the object in this process. A
            // null listener sends a null binder. The delegated path passes the listener object
            // itself rather than its binder.
            _data.writeStrongBinder(deviceListener != null ? deviceListener.asBinder() : null);
            if (this.remote.transact(42, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().registerDeviceListener(deviceListener);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Uses the same binder transfer as registerDeviceListener but under code 40. The sharing pair
     * uses codes 40 and 41, and the device pair uses 42 and 43.
     */
    @Override
    public void registerSharingListener(IStreamServiceListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            if (this.remote.transact(40, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().registerSharingListener(listener);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 15 with no arguments. Its partner removeDMR, which takes one uuid, uses 16.
     */
    @Override
    public void removeAllDMR() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(15, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().removeAllDMR();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 13 with no arguments. Its partner removeDMS, which takes one uuid, uses 14.
     */
    @Override
    public void removeAllDMS() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(13, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().removeAllDMS();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the uuid under code 16.
     */
    @Override
    public void removeDMR(String uuid) throws RemoteException {
        String str = uuid;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(16, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().removeDMR(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the uuid under code 14.
     */
    @Override
    public void removeDMS(String uuid) throws RemoteException {
        String str = uuid;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(14, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().removeDMS(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 32 with no arguments and waits for the remote side to finish handling it.
     */
    @Override
    public void restartController() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(32, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().restartController();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the uuid under code 33, the code just after playItemById.
     */
    @Override
    public void resume(String uuid) throws RemoteException {
        String str = uuid;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(33, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().resume(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 34 with no arguments. Results are not returned here, because the reply carries
     * only the exception header.
     */
    @Override
    public void search() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(34, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().search();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Writes uuid and then time under code 35. The time is sent as the plain int given, with no
     * conversion here.
     */
    @Override
    public void seek(String uuid, int time) throws RemoteException {
        String str = uuid;
        int i = time;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeInt(i);
            if (this.remote.transact(35, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().seek(str, i);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the ip as a single int under code 36. It is written unchanged, with no conversion or
     * checking in the proxy.
     */
    @Override
    public void setServerIp(int ip) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeInt(ip);
            if (this.remote.transact(36, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().setServerIp(ip);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Writes udn and then volume under code 47, and returns the int from the reply. The volume is
     * passed through without range checks.
     */
    @Override
    public int setVolume(String udn, int volume) throws RemoteException {
        String str = udn;
        int i = volume;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeInt(i);
            if (!this.remote.transact(47, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().setVolume(str, i);
            }
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 37 with no arguments.
     */
    @Override
    public void startShare() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (this.remote.transact(37, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().startShare();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the uuid under code 38.
     */
    @Override
    public void stopPlayback(String uuid) throws RemoteException {
        String str = uuid;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(38, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().stopPlayback(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 39 and returns the int that the remote side wrote back.
     */
    @Override
    public int stopSharing() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            if (!this.remote.transact(39, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().stopSharing();
            }
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the listener's binder under code 43. Passing the same listener object that was
     * registered sends the same binder, which lets the remote side match it to the registration.
     */
    @Override
    public void unregisterDeviceListener(IDeviceListener deviceListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeStrongBinder(deviceListener != null ? deviceListener.asBinder() : null);
            if (this.remote.transact(43, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().unregisterDeviceListener(deviceListener);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the listener's binder under code 41, the partner of registerSharingListener's code 40.
     */
    @Override
    public void unregisterSharingListener(IStreamServiceListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            if (this.remote.transact(41, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().unregisterSharingListener(listener);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends the id under code 44.
     */
    @Override
    public void updateDirectoryWithId(String id) throws RemoteException {
        String str = id;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            if (this.remote.transact(44, _data, _reply, 0) || IStreamService.Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                IStreamService.Stub.getDefaultImpl().updateDirectoryWithId(str);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends five arguments under code 45 and returns the single string from the reply.
     */
    @Override
    public String updateNowPlaying(String objectId, String mimeType, int type, String sourceObjectId, String sourceServerId) throws RemoteException {
        String str = objectId;
        String str2 = mimeType;
        int i = type;
        String str3 = sourceObjectId;
        String str4 = sourceServerId;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            // The five arguments are written in declaration order, with type as the only int,
            // between mimeType and sourceObjectId.
            _data.writeString(str);
            _data.writeString(str2);
            _data.writeInt(i);
            _data.writeString(str3);
            _data.writeString(str4);
            if (!this.remote.transact(45, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().updateNowPlaying(str, str2, i, str3, str4);
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Writes uuid, type and version in that order under code 46, and returns the int that the
     * remote side wrote. The int sits between the two strings, so the receiver must read string,
     * int, string.
     */
    @Override
    public int updateRemoteService(String uuid, int type, String version) throws RemoteException {
        String str = uuid;
        String str2 = version;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.peldaren.airstreamplay.service.IStreamService");
            _data.writeString(str);
            _data.writeInt(type);
            _data.writeString(str2);
            if (!this.remote.transact(46, _data, _reply, 0) && IStreamService.Stub.getDefaultImpl() != null) {
                return IStreamService.Stub.getDefaultImpl().updateRemoteService(str, type, str2);
            }
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
