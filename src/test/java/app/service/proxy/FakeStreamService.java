/*
 * Stands in for the stream service in binder tests. Four calls matter: three getters return
 * whatever a test stored in the public fields, and deviceAdded keeps the device that arrives. That
 * lets a test compare parcelables before and after they cross a proxy. Every other method does
 * nothing and returns null, 0 or false.
 */
package app.service.proxy;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.IDeviceListener;
import com.peldaren.airstreamplay.service.IStreamService;
import com.peldaren.airstreamplay.service.IStreamServiceListener;

/** A stream-service binder for tests: answers from its fields and keeps the device it was sent. */
public class FakeStreamService extends IStreamService.Stub {
    /**
     * Returned unchanged by getItemsById, so the proxy parcels these exact objects.
     */
    public MediaCategory[] items;
    /**
     * Returned by getGridFragments.
     */
    public GridFragment[] fragments;
    /**
     * Returned by getPositionInfo for any device id.
     */
    public GetPositionInfoResponse position;
    /**
     * The last device passed to deviceAdded, after unparcelling; it stays null until the first
     * call.
     */
    public ParcelableDevice received;

    /**
     * The id, the first flag, the start and the length are all ignored, so any arguments give the
     * same array.
     */
    @Override public MediaCategory[] getItemsById(String id, boolean isFirst, int start, int len) { return items; }
    @Override public GridFragment[] getGridFragments() { return fragments; }
    /**
     * The udn is ignored; a null field comes back as null.
     */
    @Override public GetPositionInfoResponse getPositionInfo(String udn) { return position; }
    /**
     * Only the device is kept and the type is dropped, so a later call overwrites the earlier one.
     */
    @Override public void deviceAdded(String udn, ParcelableDevice device) { received = device; }

    @Override public MediaCategory[] browseMediaServer(String objectId, boolean isFirst) { return null; }
    @Override public void cancel() { }
    @Override public void clearRemoteService(String deviceIp) { }
    /**
     * Removals are not recorded, so received still holds the last added device.
     */
    @Override public void deviceRemoved(String udn, ParcelableDevice device) { }
    @Override public ParcelableDevice getCurrentMediaServer() { return null; }
    @Override public String getCurrentMediaServerUDN() { return null; }
    @Override public MediaCategory getItem(String path) { return null; }
    @Override public String getItemPath(String id, int position) { return null; }
    @Override public int[] getItemsCount() { return null; }
    @Override public ParcelableDevice[] getMediaServers() { return null; }
    @Override public int getPid() { return 0; }
    @Override public ParcelableDevice[] getRenderers() { return null; }
    @Override public String getServerIp() { return null; }
    @Override public String getServerPort() { return null; }
    @Override public boolean getStatus() { return false; }
    @Override public int getVolume(String udn) { return 0; }
    @Override public void increaseMyNetworkCount(String networkName, String macAddress) { }
    @Override public void initialize() { }
    @Override public boolean isPS() { return false; }
    @Override public boolean isPlaying(String udn) { return false; }
    /**
     * Always false, so a caller that checks this before sharing would take its not-created path.
     */
    @Override public boolean isServerCreated() { return false; }
    @Override public boolean isSharing() { return false; }
    @Override public void onServerNameChanged(String serverName) { }
    @Override public void onWiFiConnected(boolean isWiFi) { }
    @Override public void pause(String udn) { }
    @Override public String playItemById(String udn, String itemId) { return null; }
    /**
     * Listeners are not stored, so no device or sharing callback is ever sent from this fake.
     */
    @Override public void registerDeviceListener(IDeviceListener listener) { }
    @Override public void registerSharingListener(IStreamServiceListener listener) { }
    @Override public void removeAllDMR() { }
    @Override public void removeAllDMS() { }
    @Override public void removeDMR(String udn) { }
    @Override public void removeDMS(String udn) { }
    @Override public void restartController() { }
    @Override public void resume(String udn) { }
    @Override public void search() { }
    @Override public void seek(String udn, int position) { }
    @Override public void setServerIp(int address) { }
    @Override public int setVolume(String udn, int volume) { return 0; }
    @Override public void startShare() { }
    @Override public void stopPlayback(String udn) { }
    @Override public int stopSharing() { return 0; }
    @Override public void unregisterDeviceListener(IDeviceListener listener) { }
    @Override public void unregisterSharingListener(IStreamServiceListener listener) { }
    @Override public void updateDirectoryWithId(String id) { }
    @Override public String updateNowPlaying(String objectId, String mimeType, int type, String sourceObjectId, String sourceServerId) { return null; }
    @Override public int updateRemoteService(String ip, int state, String name) { return 0; }
}
