package com.peldaren.airstreamplay.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

/**
 * Cross-process contract for the streaming service. Every method may throw RemoteException when
 * the service process dies or the transaction fails. Implementations are dispatched by
 * IStreamService$Stub, and remote callers reach them through StreamServiceProxy.
 */
public interface IStreamService extends IInterface {
    /**
     * The isFirst flag travels as an int, and the result array may be null.
     */
    MediaCategory[] browseMediaServer(String objectId, boolean isFirst) throws RemoteException;

    void cancel() throws RemoteException;

    void clearRemoteService(String deviceIp) throws RemoteException;

    /**
     * The device may be null. The stub passes null when the sender marked it absent.
     */
    void deviceAdded(String udn, ParcelableDevice device) throws RemoteException;

    void deviceRemoved(String udn, ParcelableDevice device) throws RemoteException;

    ParcelableDevice getCurrentMediaServer() throws RemoteException;

    String getCurrentMediaServerUDN() throws RemoteException;

    GridFragment[] getGridFragments() throws RemoteException;

    MediaCategory getItem(String path) throws RemoteException;

    String getItemPath(String id, int resId) throws RemoteException;

    /**
     * start and len are passed through unchecked, so any range limits belong to the
     * implementation.
     */
    MediaCategory[] getItemsById(String id, boolean isFirst, int start, int len) throws RemoteException;

    int[] getItemsCount() throws RemoteException;

    ParcelableDevice[] getMediaServers() throws RemoteException;

    int getPid() throws RemoteException;

    GetPositionInfoResponse getPositionInfo(String udn) throws RemoteException;

    ParcelableDevice[] getRenderers() throws RemoteException;

    String getServerIp() throws RemoteException;

    String getServerPort() throws RemoteException;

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

    void registerDeviceListener(IDeviceListener listener) throws RemoteException;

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
     * The address is an int, not a string, unlike getServerIp, which returns a String.
     */
    void setServerIp(int address) throws RemoteException;

    int setVolume(String udn, int volume) throws RemoteException;

    void startShare() throws RemoteException;

    void stopPlayback(String udn) throws RemoteException;

    int stopSharing() throws RemoteException;

    void unregisterDeviceListener(IDeviceListener listener) throws RemoteException;

    void unregisterSharingListener(IStreamServiceListener listener) throws RemoteException;

    void updateDirectoryWithId(String id) throws RemoteException;

    /**
     * All five arguments are marshalled in declaration order. Reordering parameters here without
     * matching the stub breaks the wire format.
     */
    String updateNowPlaying(String host, String udn, int position, String playlist, String title) throws RemoteException;

    int updateRemoteService(String ip, int state, String name) throws RemoteException;
}
