/*
 * Defines the binder contract through which clients drive the streaming service: browsing media
 * servers, controlling playback on renderers, maintaining device lists, sharing, and registering
 * listeners. Callers get an instance from Stub.asInterface, which returns the service object
 * itself when it lives in the same process and wraps the binder in a StreamServiceProxy otherwise.
 * On the service side, Stub.onTransact maps each incoming transaction code to one method. It
 * checks the interface token, reads the arguments back in parameter order, calls the
 * implementation, and writes a no-exception header followed by the result. Default supplies inert
 * answers, and setDefaultImpl can store one fallback implementation, once, in a static field of
 * StreamServiceProxy.
 */
package com.peldaren.airstreamplay.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import android.os.IBinder;
import android.os.Binder;
import android.os.Parcel;
import app.service.proxy.StreamServiceProxy;

/**
 * Cross-process contract for the streaming service. Every method may throw RemoteException when
 * the service process dies or the transaction fails. Implementations are dispatched by
 * IStreamService.Stub, and remote callers reach them through StreamServiceProxy.
 */
public interface IStreamService extends IInterface {
    /**
     * The returned array crosses the binder through writeTypedArray with the return-value flag, so
     * a null array and null elements can both be sent back. isFirst travels as an int, where any
     * nonzero value means true.
     */
    MediaCategory[] browseMediaServer(String objectId, boolean isFirst) throws RemoteException;

    void cancel() throws RemoteException;

    void clearRemoteService(String deviceIp) throws RemoteException;

    /**
     * The device may arrive as null: onTransact reads a marker int first and passes null when the
     * marker is zero, so implementations must handle a missing device.
     */
    void deviceAdded(String udn, ParcelableDevice device) throws RemoteException;

    /**
     * Decoded the same way as deviceAdded: a zero marker int yields a null device, and otherwise
     * ParcelableDevice.CREATOR rebuilds the device from the remaining bytes.
     */
    void deviceRemoved(String udn, ParcelableDevice device) throws RemoteException;

    /**
     * A null result is legal on the wire: onTransact writes a 0 marker for null, or a 1 marker
     * followed by the device's parcel contents.
     */
    ParcelableDevice getCurrentMediaServer() throws RemoteException;

    String getCurrentMediaServerUDN() throws RemoteException;

    /**
     * Sent back with writeTypedArray, so the GridFragment elements must be Parcelable for this
     * transaction to work.
     */
    GridFragment[] getGridFragments() throws RemoteException;

    /**
     * The result is nullable and is framed like getCurrentMediaServer, as a 0 or 1 marker int
     * followed by the item's contents when present.
     */
    MediaCategory getItem(String path) throws RemoteException;

    /**
     * Dispatched under transaction code 49, far from the neighbouring getItem code of 10, because
     * codes are fixed numbers rather than positions in this list.
     */
    String getItemPath(String id, int position) throws RemoteException;

    /**
     * onTransact reads the arguments in this order: id, isFirst as a nonzero int, start, then len.
     * The calling side must write them in exactly the same sequence.
     */
    MediaCategory[] getItemsById(String id, boolean isFirst, int start, int len) throws RemoteException;

    /**
     * Returned through writeIntArray, which also carries a null array, so callers may see null
     * rather than an empty array.
     */
    int[] getItemsCount() throws RemoteException;

    ParcelableDevice[] getMediaServers() throws RemoteException;

    int getPid() throws RemoteException;

    /**
     * A nullable result, framed with a 0 or 1 marker int in front of the response's parcel
     * contents.
     */
    GetPositionInfoResponse getPositionInfo(String udn) throws RemoteException;

    ParcelableDevice[] getRenderers() throws RemoteException;

    String getServerIp() throws RemoteException;

    String getServerPort() throws RemoteException;

    /**
     * Like every boolean in this contract, the result travels as an int: 1 for true and 0 for
     * false.
     */
    boolean getStatus() throws RemoteException;

    int getVolume(String udn) throws RemoteException;

    void increaseMyNetworkCount(String networkName, String macAddress) throws RemoteException;

    void initialize() throws RemoteException;

    boolean isPS() throws RemoteException;

    boolean isPlaying(String udn) throws RemoteException;

    boolean isServerCreated() throws RemoteException;

    boolean isSharing() throws RemoteException;

    void onServerNameChanged(String serverName) throws RemoteException;

    void onWiFiConnected(boolean isWiFi) throws RemoteException;

    void pause(String udn) throws RemoteException;

    String playItemById(String udn, String itemId) throws RemoteException;

    /**
     * The listener crosses the binder as a strong binder. The service rebuilds it with
     * IDeviceListener.Stub.asInterface, so for a client in another process the service holds a
     * proxy that calls back into that client.
     */
    void registerDeviceListener(IDeviceListener listener) throws RemoteException;

    /**
     * The listener is rebuilt on the service side with IStreamServiceListener.Stub.asInterface
     * from the binder the caller passed in.
     */
    void registerSharingListener(IStreamServiceListener listener) throws RemoteException;

    void removeAllDMR() throws RemoteException;

    void removeAllDMS() throws RemoteException;

    void removeDMR(String udn) throws RemoteException;

    void removeDMS(String udn) throws RemoteException;

    void restartController() throws RemoteException;

    void resume(String udn) throws RemoteException;

    void search() throws RemoteException;

    void seek(String udn, int position) throws RemoteException;

    /**
     * The address travels as a single int read with readInt, not as a dotted string, even though
     * getServerIp returns a String.
     */
    void setServerIp(int address) throws RemoteException;

    /**
     * The int result is written back with writeInt after the no-exception header, so the caller
     * gets whatever value the implementation returns.
     */
    int setVolume(String udn, int volume) throws RemoteException;

    void startShare() throws RemoteException;

    void stopPlayback(String udn) throws RemoteException;

    int stopSharing() throws RemoteException;

    /**
     * Unregistration receives the listener rebuilt from its binder, just as registration does, so
     * matching registrations must rely on the underlying binder.
     */
    void unregisterDeviceListener(IDeviceListener listener) throws RemoteException;

    void unregisterSharingListener(IStreamServiceListener listener) throws RemoteException;

    void updateDirectoryWithId(String id) throws RemoteException;

    /**
     * The five arguments are read as string, string, int, string, string, and the returned String
     * is written back with writeString, which allows null.
     */
    String updateNowPlaying(String objectId, String mimeType, int type, String sourceObjectId, String sourceServerId) throws RemoteException;

    /**
     * The arguments are read as string, int, string in that order, and the int result is written
     * back after the no-exception header.
     */
    int updateRemoteService(String ip, int state, String name) throws RemoteException;

    /**
     * A no-op implementation: every void method does nothing, and every query answers null, 0 or
     * false. Code that falls back to it must handle null arrays, devices and strings.
     */
    public static class Default implements IStreamService {
        @Override // com.peldaren.airstreamplay.service.IStreamService
        public MediaCategory[] browseMediaServer(String objectId, boolean isFirst) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void cancel() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void clearRemoteService(String device_ip) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void deviceAdded(String udn, ParcelableDevice device) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void deviceRemoved(String udn, ParcelableDevice device) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public ParcelableDevice getCurrentMediaServer() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public String getCurrentMediaServerUDN() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public GridFragment[] getGridFragments() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public String getItemPath(String id, int position) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public MediaCategory getItem(String path) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public MediaCategory[] getItemsById(String id, boolean isFirst, int start, int len) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public int[] getItemsCount() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public ParcelableDevice[] getMediaServers() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public int getPid() {
            return 0;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public GetPositionInfoResponse getPositionInfo(String udn) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public ParcelableDevice[] getRenderers() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public String getServerIp() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public String getServerPort() {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public boolean getStatus() {
            return false;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public int getVolume(String udn) {
            return 0;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void increaseMyNetworkCount(String network_name, String mac_address) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void initialize() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public boolean isPS() {
            return false;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public boolean isPlaying(String udn) {
            return false;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public boolean isServerCreated() {
            return false;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public boolean isSharing() {
            return false;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void onServerNameChanged(String server_name) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void onWiFiConnected(boolean isWiFi) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void pause(String udn) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public String playItemById(String udn, String itemId) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void registerDeviceListener(IDeviceListener listener) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void registerSharingListener(IStreamServiceListener listener) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void removeAllDMR() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void removeAllDMS() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void removeDMR(String udn) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void removeDMS(String udn) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void restartController() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void resume(String udn) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void search() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void seek(String udn, int position) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void setServerIp(int address) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public int setVolume(String udn, int volume) {
            return 0;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void startShare() {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void stopPlayback(String udn) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public int stopSharing() {
            return 0;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void unregisterDeviceListener(IDeviceListener listener) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void unregisterSharingListener(IStreamServiceListener listener) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public void updateDirectoryWithId(String id) {
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public String updateNowPlaying(String objectId, String mimeType, int type, String sourceObjectId, String sourceServerId) {
            return null;
        }

        @Override // com.peldaren.airstreamplay.service.IStreamService
        public int updateRemoteService(String ip, int state, String name) {
            return 0;
        }

        /**
         * With no binder behind this object, there is nothing to send to another process. It only
         * serves local callers, for example as the fallback passed to setDefaultImpl.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * The service side of the contract: a concrete service extends this class, supplies the
     * interface methods, and inherits the transaction dispatch in onTransact.
     */
    public static abstract class Stub extends Binder implements IStreamService {
        /**
         * The interface token. It is attached in the constructor, looked up by asInterface,
         * checked by enforceInterface in every call, and sent back for INTERFACE_TRANSACTION. Both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.peldaren.airstreamplay.service.IStreamService";
        /**
         * Transaction codes form the wire protocol, so the calling side must use the same numbers.
         * Together the constants use each value from 1 to 50 exactly once, and they are not in
         * method order: getVolume is 48 and setVolume 47. Renumbering one breaks calls between
         * builds that disagree.
         */
        static final int TRANSACTION_browseMediaServer = 1;
        static final int TRANSACTION_cancel = 2;
        static final int TRANSACTION_clearRemoteService = 3;
        static final int TRANSACTION_deviceAdded = 4;
        static final int TRANSACTION_deviceRemoved = 5;
        static final int TRANSACTION_getCurrentMediaServer = 8;
        static final int TRANSACTION_getCurrentMediaServerUDN = 7;
        static final int TRANSACTION_getGridFragments = 6;
        static final int TRANSACTION_getItem = 10;
        static final int TRANSACTION_getItemPath = 49;
        static final int TRANSACTION_getItemsById = 11;
        static final int TRANSACTION_getItemsCount = 12;
        static final int TRANSACTION_getMediaServers = 9;
        static final int TRANSACTION_getPid = 17;
        static final int TRANSACTION_getPositionInfo = 18;
        static final int TRANSACTION_getRenderers = 19;
        static final int TRANSACTION_getServerIp = 20;
        static final int TRANSACTION_getServerPort = 21;
        static final int TRANSACTION_getStatus = 22;
        static final int TRANSACTION_getVolume = 48;
        static final int TRANSACTION_increaseMyNetworkCount = 24;
        static final int TRANSACTION_initialize = 25;
        static final int TRANSACTION_isPS = 26;
        static final int TRANSACTION_isPlaying = 23;
        static final int TRANSACTION_isServerCreated = 27;
        static final int TRANSACTION_isSharing = 28;
        static final int TRANSACTION_onServerNameChanged = 29;
        static final int TRANSACTION_onWiFiConnected = 50;
        static final int TRANSACTION_pause = 30;
        static final int TRANSACTION_playItemById = 31;
        static final int TRANSACTION_registerDeviceListener = 42;
        static final int TRANSACTION_registerSharingListener = 40;
        static final int TRANSACTION_removeAllDMR = 15;
        static final int TRANSACTION_removeAllDMS = 13;
        static final int TRANSACTION_removeDMR = 16;
        static final int TRANSACTION_removeDMS = 14;
        static final int TRANSACTION_restartController = 32;
        static final int TRANSACTION_resume = 33;
        static final int TRANSACTION_search = 34;
        static final int TRANSACTION_seek = 35;
        static final int TRANSACTION_setServerIp = 36;
        static final int TRANSACTION_setVolume = 47;
        static final int TRANSACTION_startShare = 37;
        static final int TRANSACTION_stopPlayback = 38;
        static final int TRANSACTION_stopSharing = 39;
        static final int TRANSACTION_unregisterDeviceListener = 43;
        static final int TRANSACTION_unregisterSharingListener = 41;
        static final int TRANSACTION_updateDirectoryWithId = 44;
        static final int TRANSACTION_updateNowPlaying = 45;
        static final int TRANSACTION_updateRemoteService = 46;

        /**
         * Registering this object under DESCRIPTOR makes queryLocalInterface return it in the same
         * process, so asInterface can hand back the service directly and skip parcelling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Resolves a binder to an IStreamService. Null gives null. A binder owned by this process
         * gives the service object itself. Any other binder, including one from another process,
         * is wrapped in a new StreamServiceProxy on each call.
         */
        public static IStreamService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also stops a local object registered under this token from being
            // cast unless it really implements IStreamService; in that case a proxy is used
            // instead.
            if (iin == null || !(iin instanceof IStreamService)) {
                return new StreamServiceProxy(obj);
            }
            return (IStreamService) iin;
        }

        /**
         * Returns the fallback stored in StreamServiceProxy's static field, or null if
         * setDefaultImpl has not stored one yet.
         */
        public static IStreamService getDefaultImpl() {
            return StreamServiceProxy.sDefaultImpl;
        }

        /**
         * Stores the fallback at most once. For example, setDefaultImpl(new Default()) returns
         * true, and any later call throws IllegalStateException even with a null argument. A null
         * argument while nothing is stored returns false and leaves the field empty.
         */
        public static boolean setDefaultImpl(IStreamService impl) {
            if (StreamServiceProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                StreamServiceProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * The stub is itself the Binder, so returning this is what lets the service hand its own
         * object out to clients.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's request for the interface name and carries
            // no token, so it skips enforceInterface and only has the descriptor written back.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface reads the token at the head of the request and throws
                        // SecurityException if it differs from DESCRIPTOR. This makes sure the
                        // bytes that follow belong to this interface.
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so objectId is read before the
                        // boolean. For example, a request holding "abc" then 1 calls
                        // browseMediaServer("abc", true).
                        MediaCategory[] categories = browseMediaServer(data.readString(), data.readInt() != 0);
                        reply.writeNoException();
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which tells each
                        // element it is being written as a return value. writeTypedArray first
                        // writes the length, or -1 for a null array.
                        reply.writeTypedArray(categories, 1);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        cancel();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        clearRemoteService(data.readString());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        // The marker int decides whether a device follows. With 0, nothing more is
                        // read and null is passed. With a nonzero value, CREATOR consumes the
                        // device's fields from the same Parcel.
                        deviceAdded(data.readString(), data.readInt() != 0 ? (ParcelableDevice) ParcelableDevice.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        deviceRemoved(data.readString(), data.readInt() != 0 ? (ParcelableDevice) ParcelableDevice.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        GridFragment[] gridFragments = getGridFragments();
                        reply.writeNoException();
                        reply.writeTypedArray(gridFragments, 1);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        String currentMediaServerUDN = getCurrentMediaServerUDN();
                        reply.writeNoException();
                        reply.writeString(currentMediaServerUDN);
                        return true;
                    case TRANSACTION_getCurrentMediaServer /* 8 */:
                        data.enforceInterface(DESCRIPTOR);
                        ParcelableDevice currentMediaServer = getCurrentMediaServer();
                        reply.writeNoException();
                        // The 1 or 0 marker lets the caller tell a null result from an empty
                        // device. The caller must read the marker before trying to rebuild the
                        // object.
                        if (currentMediaServer != null) {
                            reply.writeInt(1);
                            currentMediaServer.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getMediaServers /* 9 */:
                        data.enforceInterface(DESCRIPTOR);
                        ParcelableDevice[] mediaServers = getMediaServers();
                        reply.writeNoException();
                        reply.writeTypedArray(mediaServers, 1);
                        return true;
                    case TRANSACTION_getItem /* 10 */:
                        data.enforceInterface(DESCRIPTOR);
                        MediaCategory item = getItem(data.readString());
                        reply.writeNoException();
                        if (item != null) {
                            reply.writeInt(1);
                            item.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getItemsById /* 11 */:
                        data.enforceInterface(DESCRIPTOR);
                        // The reads run in parameter order. For example, the sequence "id", 1, 20,
                        // 10 calls getItemsById("id", true, 20, 10).
                        MediaCategory[] itemsById = getItemsById(data.readString(), data.readInt() != 0, data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeTypedArray(itemsById, 1);
                        return true;
                    case TRANSACTION_getItemsCount /* 12 */:
                        data.enforceInterface(DESCRIPTOR);
                        int[] itemsCount = getItemsCount();
                        reply.writeNoException();
                        // writeIntArray writes the length and then each element, or -1 when the
                        // array is null, so a null result still produces a well-formed reply.
                        reply.writeIntArray(itemsCount);
                        return true;
                    case TRANSACTION_removeAllDMS /* 13 */:
                        data.enforceInterface(DESCRIPTOR);
                        removeAllDMS();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeDMS /* 14 */:
                        data.enforceInterface(DESCRIPTOR);
                        removeDMS(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeAllDMR /* 15 */:
                        data.enforceInterface(DESCRIPTOR);
                        removeAllDMR();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeDMR /* 16 */:
                        data.enforceInterface(DESCRIPTOR);
                        removeDMR(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getPid /* 17 */:
                        data.enforceInterface(DESCRIPTOR);
                        int pid = getPid();
                        reply.writeNoException();
                        reply.writeInt(pid);
                        return true;
                    case 18:
                        data.enforceInterface(DESCRIPTOR);
                        GetPositionInfoResponse positionInfo = getPositionInfo(data.readString());
                        reply.writeNoException();
                        // Framed like getCurrentMediaServer and getItem: a 0 marker means no
                        // position info, and a 1 marker is followed by the response's own parcel
                        // data.
                        if (positionInfo != null) {
                            reply.writeInt(1);
                            positionInfo.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 19:
                        data.enforceInterface(DESCRIPTOR);
                        ParcelableDevice[] renderers = getRenderers();
                        reply.writeNoException();
                        reply.writeTypedArray(renderers, 1);
                        return true;
                    case TRANSACTION_getServerIp /* 20 */:
                        data.enforceInterface(DESCRIPTOR);
                        String serverIp = getServerIp();
                        reply.writeNoException();
                        reply.writeString(serverIp);
                        return true;
                    case TRANSACTION_getServerPort /* 21 */:
                        data.enforceInterface(DESCRIPTOR);
                        String serverPort = getServerPort();
                        reply.writeNoException();
                        reply.writeString(serverPort);
                        return true;
                    case TRANSACTION_getStatus /* 22 */:
                        data.enforceInterface(DESCRIPTOR);
                        boolean status = getStatus();
                        reply.writeNoException();
                        // Booleans leave as 1 or 0, and incoming booleans elsewhere in this switch
                        // are decoded as any nonzero value meaning true.
                        reply.writeInt(status ? 1 : 0);
                        return true;
                    case TRANSACTION_isPlaying /* 23 */:
                        data.enforceInterface(DESCRIPTOR);
                        boolean playing = isPlaying(data.readString());
                        reply.writeNoException();
                        reply.writeInt(playing ? 1 : 0);
                        return true;
                    case TRANSACTION_increaseMyNetworkCount /* 24 */:
                        data.enforceInterface(DESCRIPTOR);
                        increaseMyNetworkCount(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_initialize /* 25 */:
                        data.enforceInterface(DESCRIPTOR);
                        initialize();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isPS /* 26 */:
                        data.enforceInterface(DESCRIPTOR);
                        boolean ps = isPS();
                        reply.writeNoException();
                        reply.writeInt(ps ? 1 : 0);
                        return true;
                    case TRANSACTION_isServerCreated /* 27 */:
                        data.enforceInterface(DESCRIPTOR);
                        boolean serverCreated = isServerCreated();
                        reply.writeNoException();
                        reply.writeInt(serverCreated ? 1 : 0);
                        return true;
                    case TRANSACTION_isSharing /* 28 */:
                        data.enforceInterface(DESCRIPTOR);
                        boolean sharing = isSharing();
                        reply.writeNoException();
                        reply.writeInt(sharing ? 1 : 0);
                        return true;
                    case TRANSACTION_onServerNameChanged /* 29 */:
                        data.enforceInterface(DESCRIPTOR);
                        onServerNameChanged(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_pause /* 30 */:
                        data.enforceInterface(DESCRIPTOR);
                        pause(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_playItemById /* 31 */:
                        data.enforceInterface(DESCRIPTOR);
                        String playResult = playItemById(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeString(playResult);
                        return true;
                    case TRANSACTION_restartController /* 32 */:
                        data.enforceInterface(DESCRIPTOR);
                        restartController();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_resume /* 33 */:
                        data.enforceInterface(DESCRIPTOR);
                        resume(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_search /* 34 */:
                        data.enforceInterface(DESCRIPTOR);
                        search();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_seek /* 35 */:
                        data.enforceInterface(DESCRIPTOR);
                        seek(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setServerIp /* 36 */:
                        data.enforceInterface(DESCRIPTOR);
                        // The address arrives as a raw int and is handed to setServerIp unchanged,
                        // with no conversion here.
                        setServerIp(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 37:
                        data.enforceInterface(DESCRIPTOR);
                        startShare();
                        reply.writeNoException();
                        return true;
                    case 38:
                        data.enforceInterface(DESCRIPTOR);
                        stopPlayback(data.readString());
                        reply.writeNoException();
                        return true;
                    case 39:
                        data.enforceInterface(DESCRIPTOR);
                        int stopResult = stopSharing();
                        reply.writeNoException();
                        reply.writeInt(stopResult);
                        return true;
                    case 40:
                        data.enforceInterface(DESCRIPTOR);
                        // readStrongBinder yields the caller's listener binder. asInterface turns
                        // it into a local object when the listener lives in this process, and into
                        // a proxy otherwise.
                        registerSharingListener(IStreamServiceListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 41:
                        data.enforceInterface(DESCRIPTOR);
                        unregisterSharingListener(IStreamServiceListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_registerDeviceListener /* 42 */:
                        data.enforceInterface(DESCRIPTOR);
                        registerDeviceListener(IDeviceListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterDeviceListener /* 43 */:
                        data.enforceInterface(DESCRIPTOR);
                        unregisterDeviceListener(IDeviceListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updateDirectoryWithId /* 44 */:
                        data.enforceInterface(DESCRIPTOR);
                        updateDirectoryWithId(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_updateNowPlaying /* 45 */:
                        data.enforceInterface(DESCRIPTOR);
                        // Five reads in fixed order: objectId, mimeType, type as an int,
                        // sourceObjectId, sourceServerId. Any change to this order must be
                        // mirrored by the writing side.
                        String nowPlaying = updateNowPlaying(data.readString(), data.readString(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeString(nowPlaying);
                        return true;
                    case TRANSACTION_updateRemoteService /* 46 */:
                        data.enforceInterface(DESCRIPTOR);
                        // The reads run as ip, then state as an int, then name. The int result is
                        // returned in the reply.
                        int updateResult = updateRemoteService(data.readString(), data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(updateResult);
                        return true;
                    case TRANSACTION_setVolume /* 47 */:
                        data.enforceInterface(DESCRIPTOR);
                        int newVolume = setVolume(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(newVolume);
                        return true;
                    case TRANSACTION_getVolume /* 48 */:
                        data.enforceInterface(DESCRIPTOR);
                        int volume = getVolume(data.readString());
                        reply.writeNoException();
                        reply.writeInt(volume);
                        return true;
                    case TRANSACTION_getItemPath /* 49 */:
                        data.enforceInterface(DESCRIPTOR);
                        String itemPath = getItemPath(data.readString(), data.readInt());
                        reply.writeNoException();
                        reply.writeString(itemPath);
                        return true;
                    case TRANSACTION_onWiFiConnected /* 50 */:
                        data.enforceInterface(DESCRIPTOR);
                        // The flag is decoded as any nonzero int meaning true, matching how the
                        // other boolean arguments in this switch are read.
                        onWiFiConnected(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 50 go to Binder's own handling, which returns false
                        // for codes it does not recognise, so the transaction is reported as
                        // unhandled.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replying with the descriptor lets the framework learn which interface this
                // binder implements without invoking any service method.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
