package com.peldaren.airstreamplay.service;

import android.os.IBinder;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

/**
 * No-op IStreamService. Every query answers null, 0 or false, and every command does nothing.
 * Callers that use it must tolerate null arrays and objects.
 */
public class IStreamService$Default implements IStreamService {
    @Override // com.peldaren.airstreamplay.service.IStreamService
    public MediaCategory[] browseMediaServer(String objectId, boolean isFirst) {
        // This is a null array, not an empty one. Callers iterating the result need a null check.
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
    public String getItemPath(String id, int res_id) {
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
        // A pid of 0 here does not name a real process.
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
        // False is the result for every boolean query in this class, so it cannot tell "not
        // sharing" apart from "no service".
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
    public String playItemById(String udn, String item_id) {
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
        // The volume is reported as 0 whatever value was requested.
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
        // stopSharing answers 0 without doing anything.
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
    public String updateNowPlaying(String host, String udn, int position, String playlist, String title) {
        return null;
    }

    @Override // com.peldaren.airstreamplay.service.IStreamService
    public int updateRemoteService(String ip, int state, String name) {
        // updateRemoteService answers 0 without touching any service.
        return 0;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        // There is no binder behind this object. Code that passes asBinder() to linkToDeath or a
        // Parcel must not be given this class.
        return null;
    }
}
