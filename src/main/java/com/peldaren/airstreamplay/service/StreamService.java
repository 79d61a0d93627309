/*
 * Runs an Android service that publishes the phone's own media as a UPnP media server and also
 * acts as a control point that finds other servers and renderers on the network. Clients reach it
 * through the IStreamService binder, whose methods read and change the service's shared fields:
 * mediaDevice, upnpController, the listener maps and the static Constants.serverIp. The static
 * initServer reads the three XML assets and links a ControlPoint and a MediaController to each
 * other. startController then builds the content directory, binds the HTTP port, starts the SSDP
 * search threads and advertiser, schedules the notify timer and tells sharing listeners. Many
 * binder methods check for null fields and return null, empty, zero or -1 when initServer has not
 * yet run.
 */
package com.peldaren.airstreamplay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamlib.fragment.GridFragment;

import app.service.proxy.NotifyTask;
import com.peldaren.airstreamplay.R;
import app.media.directory.MusicDirectory;
import app.dms.photo.PhotoDirectory;
import app.dms.video.VideoDirectory;
import lib.stream.server.http.PortAllocator;
import dlna.sdk.core.net.Constants;
import upnp.mediacontroller.MediaController;
import lib.stream.server.upnp.device.ControlPoint;
import lib.stream.server.upnp.device.directory.MediaDirectory;
import lib.stream.server.upnp.search.SearchSocket;
import lib.stream.server.upnp.search.SearchSocketGroup;
import lib.stream.server.upnp.ssdp.SsdpAdvertiser;
import app.core.common.util.BuildSettings;
import app.util.MediaUtils;
import media.server.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import d.b.k.MediaResources;
import lib.media.app.tasks.ServerStartThread;
import lib.media.app.tasks.ShareThread;
import lib.media.app.tasks.WifiChangeThread;
import com.peldaren.airstreamplay.R;
import dlna.sdk.core.net.Constants;
import dlna.sdk.core.upnp.Action;
import dlna.sdk.core.upnp.Argument;
import dlna.sdk.core.upnp.Device;
import dlna.sdk.core.upnp.UpnpControlPoint;
import dlna.sdk.core.upnp.Service2;
import upnp.mediacontroller.BrowseException;
import lib.media.upnp.stack.controller.TransportInfo;
import dlna.sdk.core.upnp.controller.item.DidlItem;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import lib.media.upnp.stack.server.didl.DidlDocument;
import dlna.sdk.core.upnp.server.didl.DidlObject;
import dlna.sdk.core.upnp.server.didl.media.DidlMediaObject;
import lib.media.upnp.stack.server.stats.MediaCounts;
import lib.media.upnp.stack.ssdp.SearchTransport;
import lib.media.upnp.stack.ssdp.SsdpRequest;
import lib.media.upnp.util.DebugFlags;
import app.util.MediaUtils;

public class StreamService extends Service {
    /**
     * Asset paths read through stringContentsOfAsset; the device description and the two service
     * descriptions are passed, in that order, to the ControlPoint constructor in initServer.
     */
    public static final String DESCRIPTION_FILENAME = "description.xml";
    public static final String SCPD_CONTENTDIRECTORY_FILENAME = "services/ContentDirectory.xml";
    public static final String SCPD_CONNECTIONMANAGER_FILENAME = "services/ConnectionManager.xml";

    /**
     * Period of the notify timer, passed to Timer.scheduleAtFixedRate in milliseconds, so 10000
     * fires every ten seconds. It is read only when the timer is created, so a change affects only
     * timers made afterwards.
     */
    public static int notifyInterval = 10000;
    public static final String EXTRA_KEY_NOTIFY_NOW = "NotifyNow";
    /**
     * Local media server object; set by initServer, and null until then, which many binder methods
     * treat as "not created".
     */
    public ControlPoint mediaDevice;
    public HttpServer httpServer;
    /**
     * Control point for remote devices; initServer links it to mediaDevice in both directions.
     */
    public MediaController upnpController;
    public WifiManager.WifiLock wifiLock;
    public Timer notifyTimer;
    /**
     * Wi-Fi state taken in onBind and updated by onWiFiConnected; startController does nothing
     * while it is false.
     */
    public boolean wifiEnabled;
    /**
     * Set to true only after upnpController.start() returns in startController. search() uses it
     * to decide between starting the controller and sending searches.
     */
    public boolean controllerStarted;
    
    /**
     * Keys are IStreamServiceListener objects told of onStreamStarted; values are Integer counts
     * stored by registerSharingListener. The raw HashMap needs a cast on every read.
     */
    public Map listeners = new HashMap();
    /**
     * Keys are IDeviceListener objects that receive device added and removed events; values are
     * Integer counts kept like those in listeners.
     */
    public Map sessions = new HashMap();
    
    /**
     * Created with the service itself, so every binder call reads and writes this instance's
     * fields.
     */
    public final IStreamService.Stub binder = new StreamServiceBinder(this);

    /**
     * Holds the service's monitor while it builds, so two threads calling it do not build two
     * devices at once. Any failure is only logged, and the fields set before the failure stay set.
     * For example, if the ControlPoint constructor throws, mediaDevice and upnpController both
     * stay null.
     */
    public static void initServer(StreamService service) {
        synchronized (service) {
            try {
                String description = service.stringContentsOfAsset(DESCRIPTION_FILENAME);
                String Service_ContentDirectory = service.stringContentsOfAsset(SCPD_CONTENTDIRECTORY_FILENAME);
                String Service_ConnectionManager = service.stringContentsOfAsset(SCPD_CONNECTIONMANAGER_FILENAME);

                // The ControlPoint is built from the raw XML of the device description and the two
                // service descriptions read above.
                service.mediaDevice = new ControlPoint(description, Service_ContentDirectory, Service_ConnectionManager);
                service.upnpController = new MediaController(service.mediaDevice.mediaDirectory, StreamServiceController.getInstance());
                // The two objects hold each other: the device reaches the controller for remote
                // browsing in updateNowPlaying, and the controller reaches the device through
                // controlPoint.
                service.mediaDevice.controller = service.upnpController;
                service.upnpController.controlPoint = service.mediaDevice;
                // Runs last, once both objects are linked, because startController and
                // buildContentDirectory use mediaDevice and upnpController.
                service.startController();
            } catch (Exception e) {
                Log.e("StreamService", "error: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the static period used by the next notify timer; an already running timer keeps its old
     * rate.
     */
    public static void setNotifyInterval(int interval) 
    {
    	notifyInterval = interval;
    }
    
    /**
     * Starts only when wifiEnabled is true. isSharing is true once mediaDevice reports a server,
     * so the directory is built only the first time and later restarts just call start().
     * Exceptions are logged and leave controllerStarted unchanged.
     */
    public final void startController() {
        try {
            if (wifiEnabled) {
                if (!binder.isSharing()) {
                    upnpController.init();
                    buildContentDirectory();
                }
                // controllerStarted is set only after start() returns, so a throw here leaves it
                // false and the next search() retries the start.
                upnpController.start();
                controllerStarted = true;
            }
        } catch (Exception e) {
        	Log.e("StreamService", "startController: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the local server from scratch: name and UDN, the three local containers, the four
     * category tabs, the HTTP port, the SSDP sockets and the advertiser, then the notify timer and
     * the listener callbacks. Each step after the port loop runs only if a port was opened.
     */
    public final void buildContentDirectory() {
        // The name is the saved server name, or the default string, followed by the device maker
        // and model in brackets, so "Den" on a phone becomes "Den [Maker Model]".
        mediaDevice.setFriendlyName(PreferenceManager.getDefaultSharedPreferences(AirApplication.getContext())
                .getString("serverNamePref", MediaUtils.getString(R.string.default_server_name)) + " [" + Build.MANUFACTURER + " "
                + Build.MODEL + "]");
        // A UDN of this install's own, made once and kept, so that no two phones announce the same.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AirApplication.getContext());
        // A new random UUID is made on every call but used only when no UDN is saved yet. Writing
        // the value back stores it the first time and rewrites the same value after that.
        String udn = preferences.getString("serverUdnPref", UUID.randomUUID().toString());
        preferences.edit().putString("serverUdnPref", udn).apply();
        mediaDevice.descriptor.setProperty("UDN", "uuid:" + udn);
        AirApplication.getContext().getContentResolver();
        MediaDirectory directory = mediaDevice.mediaDirectory;
        // Empties the root, the entry list, the container map and the tab list first, so calling
        // this again replaces the earlier tree instead of adding a second copy of each container.
        directory.rootContainer.children.clear();
        directory.entries.removeAllElements();
        mediaDevice.containers.clear();
        mediaDevice.categoryFragments = new LinkedList<>();

        String videoTitle = BuildSettings.isTablet ? MediaUtils.getString(R.string.table_videos) : MediaUtils.getString(R.string.phone_videos);
        VideoDirectory videoDirectory = new VideoDirectory(videoTitle);
        // This id matches videoFragment.containerId below, which is how the video tab finds its
        // container; music uses "11" and photos "22" the same way.
        videoDirectory.setAttribute("id", "5");
        videoDirectory.setProperty("upnp:class", "object.container.storageFolder");
        mediaDevice.mediaDirectory.rootContainer.addChild(videoDirectory);
        // The map key ("Video", "Audio" or "Images") is the name updateDirectoryWithId looks up to
        // refresh one container.
        mediaDevice.containers.put("Video", videoDirectory);
        mediaDevice.addContainer(videoDirectory);

        String musicTitle = BuildSettings.isTablet ? MediaUtils.getString(R.string.table_music) : MediaUtils.getString(R.string.phone_music);
        MusicDirectory musicDirectory = new MusicDirectory(musicTitle);
        musicDirectory.setAttribute("id", "11");
        musicDirectory.setProperty("upnp:class", "object.container.storageFolder");
        mediaDevice.mediaDirectory.rootContainer.addChild(musicDirectory);
        mediaDevice.containers.put("Audio", musicDirectory);
        mediaDevice.addContainer(musicDirectory);

        String photoTitle = BuildSettings.isTablet ? MediaUtils.getString(R.string.table_images) : MediaUtils.getString(R.string.phone_images);
        PhotoDirectory photoDirectory = new PhotoDirectory(photoTitle);
        photoDirectory.setAttribute("id", "22");
        photoDirectory.setProperty("upnp:class", "object.container.storageFolder");
        mediaDevice.mediaDirectory.rootContainer.addChild(photoDirectory);
        mediaDevice.containers.put("Images", photoDirectory);
        mediaDevice.addContainer(photoDirectory);

        // Category tabs; each one is inserted at the front of the list
        GridFragment videoFragment = new GridFragment();
        // Each tab has a negative categoryId from -1 to -4, and categoryKey holds the same number
        // as a string.
        videoFragment.categoryId = -1;
        videoFragment.categoryKey = String.valueOf(-1);
        videoFragment.fragmentTag = "VideoCategoryFrag";
        videoFragment.isSubCategory = false;
        videoFragment.title = MediaUtils.getString(R.string.videos);
        videoFragment.isLocal = true;
        videoFragment.isCategory = true;
        videoFragment.containerId = "5";
        GridFragment musicFragment = new GridFragment();
        musicFragment.categoryId = -2;
        musicFragment.categoryKey = String.valueOf(-2);
        musicFragment.fragmentTag = "MusicCategoryFrag";
        musicFragment.isSubCategory = false;
        musicFragment.title = MediaUtils.getString(R.string.audio);
        musicFragment.isLocal = true;
        musicFragment.isCategory = true;
        musicFragment.containerId = "11";
        GridFragment photoFragment = new GridFragment();
        photoFragment.categoryId = -3;
        photoFragment.categoryKey = String.valueOf(-3);
        photoFragment.fragmentTag = "PhotoCatetoryrFrag";
        photoFragment.isSubCategory = false;
        photoFragment.title = MediaUtils.getString(R.string.images);
        photoFragment.isLocal = true;
        photoFragment.isCategory = true;
        photoFragment.containerId = "22";
        GridFragment networkFragment = new GridFragment();
        networkFragment.categoryId = -4;
        networkFragment.categoryKey = String.valueOf(-4);
        networkFragment.fragmentTag = "NetworkCategoryFarg";
        networkFragment.isSubCategory = false;
        networkFragment.title = MediaUtils.getString(R.string.my_network);
        networkFragment.isLocal = false;
        networkFragment.isCategory = true;
        networkFragment.containerId = "33";
        // Because each tab goes in at index 0, the final order is the reverse of this one:
        // network, photo, music, video.
        mediaDevice.categoryFragments.add(0, videoFragment);
        mediaDevice.categoryFragments.add(0, musicFragment);
        mediaDevice.categoryFragments.add(0, photoFragment);
        mediaDevice.categoryFragments.add(0, networkFragment);

        // Bind the HTTP port, moving on to the next port while it is busy
        int port = mediaDevice.getHttpPort();
        PortAllocator portAllocator = mediaDevice.getPortAllocator();
        boolean started = false;
        int attempts = 0;
        while (attempts < 100) {
            if (!portAllocator.open(port)) {
                port++;
                // The new port is saved on the device and read back, so the value used for the
                // next open is the one the device holds.
                mediaDevice.setHttpPort(port);
                port = mediaDevice.getHttpPort();
                attempts++;
                continue;
            }
            // The device is registered as the request listener before the allocator starts, so no
            // request arrives without a handler.
            portAllocator.addRequestListener(mediaDevice);
            portAllocator.start();

            SearchSocketGroup searchSockets = mediaDevice.getSearchSocketGroup();
            InetAddress[] bindAddresses = searchSockets.bindAddresses;
            String[] hosts;
            // When the socket group has fixed bind addresses they are used; otherwise every host
            // address known to Constants is used, one socket per address.
            if (bindAddresses != null) {
                hosts = new String[bindAddresses.length];
                for (int n = 0; n < searchSockets.bindAddresses.length; n++) {
                    hosts[n] = searchSockets.bindAddresses[n].getHostAddress();
                }
            } else {
                int hostCount = Constants.getHostAddressCount();
                hosts = new String[hostCount];
                for (int n = 0; n < hostCount; n++) {
                    hosts[n] = Constants.getHostAddress(n);
                }
            }
            for (int n = 0; n < hosts.length; n++) {
                // Null host entries are skipped. Each address joins the IPv6 or IPv4 multicast
                // group according to its own format.
                if (hosts[n] != null) {
                    searchSockets.add(Constants.isIPv6Address(hosts[n])
                            ? new SearchSocket(hosts[n], searchSockets.ipv6Group)
                            : new SearchSocket(hosts[n], searchSockets.ipv4Group));
                }
            }
            int socketCount = searchSockets.size();
            // The device listens on every search socket, including any already in the group before
            // this loop.
            for (int n = 0; n < socketCount; n++) {
                searchSockets.getSearchSocket(n).listeners.add(mediaDevice);
            }

            // One listening thread per search socket
            int threadCount = searchSockets.size();
            // Each socket gets its own thread; its name shows the local address and the multicast
            // group and port, or only the bare prefix when the local address is empty.
            for (int n = 0; n < threadCount; n++) {
                SearchSocket socket = searchSockets.getSearchSocket(n);
                String localAddress = socket.getLocalAddress();
                String threadName = "AirSSDPSearchSocket/";
                if (localAddress != null && localAddress.length() > 0) {
                    threadName = "AirSSDPSearchSocket/" + socket.getLocalAddress() + " -> "
                            + socket.groupAddress.getAddress().getHostAddress() + ":" + socket.groupAddress.getPort();
                }
                socket.thread = new Thread(socket, threadName);
                socket.thread.start();
            }

            // The device announces itself before the periodic advertiser starts; the advertiser is
            // stored on the device data so it can be reached later.
            mediaDevice.announce();
            SsdpAdvertiser advertiser = new SsdpAdvertiser(mediaDevice);
            mediaDevice.getDeviceData().advertiser = advertiser;
            advertiser.start();
            // A successful bind ends the loop at once, so at most one port is set up per call.
            started = true;
            break;
        }
        // Runs even when no port could be opened, so the directory content is refreshed in either
        // case.
        mediaDevice.mediaDirectory.refresh();

        // Made only once: stopMediaServer cancels the timer and sets it to null, and a later
        // rebuild then creates a new one that fires at once and then every notifyInterval
        // milliseconds.
        if (started) {
            if (notifyTimer == null) {
                notifyTimer = new Timer();
                NotifyTask notifyTask = new NotifyTask(this);
                notifyTimer.scheduleAtFixedRate(notifyTask, 0, notifyInterval);
            }
        }

        int size = listeners.size();
        Set s = listeners.keySet();
        Iterator it = s.iterator();
        // Every registered sharing listener is told, even when the port could not be opened; a
        // RemoteException from one client is printed and the loop goes on to the next.
        while (it.hasNext()) {
            IStreamServiceListener l = (IStreamServiceListener) it.next();
            try {
                l.onStreamStarted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Records the Wi-Fi state when each client binds, because startController will not start
        // anything while wifiEnabled is false.
        Context context = AirApplication.getContext().getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        wifiEnabled = wifiManager.isWifiEnabled();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The HTTP server is made only when Google Play services reports SUCCESS and no server
        // exists yet; otherwise httpServer stays null and onDestroy skips it.
        if (httpServer == null
                && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            MediaUtils.init(this);
            this.httpServer = new HttpServer(HttpServer.SERVER_CODE, this);

            try {
                // A start failure is only logged; httpServer keeps the unstarted object.
                this.httpServer.start();
            } catch (IOException ioe) {
                Log.e("StreamService", "Error starting MyHTTPD server: " + ioe.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (httpServer != null)
        {
        	httpServer.stop();        	
        }
        
        // The pid is taken before shutdown so that the process can be killed after
        // stopMediaServer, whether or not that call throws.
        int pid = android.os.Process.myPid();

        try {
            stopMediaServer();
        } catch (Exception e) {
            Log.e("StreamService", "stopMediaServer: " + e.getMessage());
        }

        // Ends the whole process, not just this service, so anything else running in the same
        // process stops here too.
        android.os.Process.killProcess(pid);
    }

    /**
     * Stops the controller and the local device, each only when it is non-null. The notify timer
     * is cancelled only inside the mediaDevice branch and set to null so that
     * buildContentDirectory can schedule a new one.
     */
    public void stopMediaServer() {
        if (upnpController != null) {
            upnpController.stop();
        }

        if (mediaDevice != null) {
            mediaDevice.stop();
            
			if (notifyTimer != null) {
				notifyTimer.cancel();
				notifyTimer = null;
			}    
        }
    }

    /**
     * Reads an asset fully into memory and decodes it as UTF-8; a missing asset throws IOException
     * from AssetManager.open, which initServer catches.
     */
    public String stringContentsOfAsset(String filename) throws IOException {
        Resources resources = getResources();
        AssetManager assetManager = resources.getAssets();
        InputStream inputStream = assetManager.open(filename);
        byte[] buffer = MediaUtils.readBytes(inputStream);
        return new String(buffer, "UTF8");
    }

    /**
     * Binder implementation that clients call over IPC; every method works on the service passed
     * in.
     */
    public static class StreamServiceBinder extends IStreamService.Stub {
        public final StreamService streamService;

        public StreamServiceBinder(StreamService streamService) {
            this.streamService = streamService;
        }

        @Override
        public MediaCategory[] browseMediaServer(String str, boolean z) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return null;
            }
            try {
                return mediaController.listCategories(str, z);
            } catch (BrowseException e) {
                MediaCategory[] mediaCategoryArr = new MediaCategory[1];
                mediaCategoryArr[0] = new MediaCategory();
                mediaCategoryArr[0].type = 4;
                mediaCategoryArr[0].title = e.getMessage();
                mediaCategoryArr[0].errorCode = e.errorCode;
                return mediaCategoryArr;
            }
        }

        @Override
        public void cancel() {
            // Only sets the controller's cancelled flag; nothing in this class clears it again.
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController != null) {
                mediaController.cancelled = true;
            }
        }

        @Override
        public void clearRemoteService(String str) {
        }

        @Override
        public void deviceAdded(String str, ParcelableDevice parcelableDevice) {
            // Sends the event to every key of sessions; a RemoteException from one listener is
            // printed and the others still get the event.
            Iterator it = this.streamService.sessions.keySet().iterator();
            while (it.hasNext()) {
                try {
                    ((IDeviceListener) it.next()).onDeviceAdded(str, parcelableDevice);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void deviceRemoved(String str, ParcelableDevice parcelableDevice) {
            Iterator it = this.streamService.sessions.keySet().iterator();
            while (it.hasNext()) {
                try {
                    ((IDeviceListener) it.next()).onDeviceRemoved(str, parcelableDevice);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ParcelableDevice getCurrentMediaServer() {
            if (this.streamService.upnpController == null) {
                return null;
            }
            // Does a linear search of the known MediaServer devices for the one whose udn equals
            // currentServerUdn.
            ParcelableDevice[] devices = this.streamService.upnpController.getDevices("urn:schemas-upnp-org:device:MediaServer:1");
            int i = 0;
            while (i < devices.length) {
                // Null when no server has been browsed yet or the current one is no longer listed.
                if (devices[i].udn.equals(this.streamService.upnpController.currentServerUdn)) {
                    break;
                }
                i++;
            }
            return i < devices.length ? devices[i] : null;
        }

        @Override
        public String getCurrentMediaServerUDN() {
            return this.streamService.upnpController == null ? null : this.streamService.upnpController.currentServerUdn;
        }

        @Override
        public GridFragment[] getGridFragments() {
            // Copies the tab list into an array in list order; before initServer this is an empty
            // array, not null.
            ControlPoint mediaServer = this.streamService.mediaDevice;
            if (mediaServer == null) {
                return new GridFragment[0];
            }
            int size = mediaServer.categoryFragments.size();
            GridFragment[] gridFragments = new GridFragment[size];
            for (int i = 0; i < size; i++) {
                gridFragments[i] = (GridFragment) mediaServer.categoryFragments.get(i);
            }
            return gridFragments;
        }

        @Override
        public MediaCategory getItem(String objectId) {
            // Any failure, including an unknown id, is logged and gives an empty MediaCategory, as
            // does a missing controller, so callers never get null here.
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController != null) {
                try {
                    return mediaController.toCategory(mediaController.mediaDirectory.rootContainer.findObject(objectId));
                } catch (Exception e) {
                    Log.w("StreamService", "error: " + e.getMessage());
                }
            }
            return new MediaCategory();
        }

        @Override
        public String getItemPath(String id, int position) {
            ControlPoint mediaServer = this.streamService.mediaDevice;
            if (mediaServer == null) {
                return "";
            }
            // findObject's result is dereferenced directly, so an unknown id or an index outside
            // the children list throws rather than returning null; only a child that is a DidlItem
            // yields a path.
            DidlObject mediaNode = (DidlObject) mediaServer.mediaDirectory.rootContainer.findObject(id).children.get(position);
            if (mediaNode != null && (mediaNode instanceof dlna.sdk.core.upnp.server.didl.media.DidlItem)) {
                return ((dlna.sdk.core.upnp.server.didl.media.DidlItem) mediaNode).file.getPath();
            }
            return null;
        }

        @Override
        public MediaCategory[] getItemsById(String str, boolean z, int i, int i2) {
            // Failures and a missing controller both give an empty array rather than null.
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController != null) {
                try {
                    return mediaController.loadCategories(str, i, i2);
                } catch (Exception e) {
                    Log.w("StreamService", "getItems: " + e.getMessage());
                }
            }
            return new MediaCategory[0];
        }

        @Override
        public int[] getItemsCount() {
            // The order is fixed: image, audio and video item counts, then image, audio and video
            // container counts; callers must read the six values by this position.
            return new int[]{MediaCounts.imageItems.size(), MediaCounts.audioItems.size(), MediaCounts.videoItems.size(), MediaCounts.imageContainers.size(), MediaCounts.audioContainers.size(), MediaCounts.videoContainers.size()};
        }

        @Override
        public ParcelableDevice[] getMediaServers() {
            // Lists devices of type MediaServer:1 only; an empty array when there is no
            // controller.
            return this.streamService.upnpController == null ? new ParcelableDevice[0] : this.streamService.upnpController.getDevices("urn:schemas-upnp-org:device:MediaServer:1");
        }

        @Override
        public int getPid() {
            return android.os.Process.myPid();
        }

        @Override
        public GetPositionInfoResponse getPositionInfo(String instanceID) {
            // Sends two AVTransport requests, GetPositionInfo and then GetTransportInfo, and
            // combines them. The result is null when the controller, renderer, service or action
            // is missing or the first request fails. If only the second request fails, the
            // position fields are filled and transportState stays unset.
            GetPositionInfoResponse getPositionInfoResponse = null;
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return null;
            }
            // The instanceID parameter is the key into the controller's renderer map.
            Device device = (Device) mediaController.renderers.get(instanceID);
            if (device == null) {
                return null;
            }
            Service2 service = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
            if (service != null) {
                Action action = service.getAction("GetPositionInfo");
                if (action != null) {
                    Argument inputArgument = action.getArgument("InstanceID");
                    if (inputArgument != null) {
                        // The AVTransport InstanceID sent to the renderer is "0", whatever key was
                        // used to find the device.
                        inputArgument.setValue("0");
                    }
                    // postControlAction sends the request and returns whether it succeeded; the
                    // output values are read from the same action object afterwards.
                    if (action.postControlAction()) {
                        GetPositionInfoResponse getPositionInfoResponse2 = new GetPositionInfoResponse();
                        getPositionInfoResponse2.track = action.getArgumentValue("Track");
                        getPositionInfoResponse2.trackDuration = action.getArgumentValue("TrackDuration");
                        getPositionInfoResponse2.trackMetaData = action.getArgumentValue("TrackMetaData");
                        getPositionInfoResponse2.trackUri = action.getArgumentValue("TrackURI");
                        getPositionInfoResponse2.relTime = action.getArgumentValue("RelTime");
                        getPositionInfoResponse2.absTime = action.getArgumentValue("AbsTime");
                        getPositionInfoResponse2.relCount = action.getArgumentValue("RelCount");
                        getPositionInfoResponse2.absCount = action.getArgumentValue("AbsCount");
                        TransportInfo transportInfo = null;
                        Service2 service2 = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
                        if (service2 != null) {
                            Action action2 = service2.getAction("GetTransportInfo");
                            if (action2 != null) {
                                Argument inputArgument2 = action2.getArgument("InstanceID");
                                if (inputArgument2 != null) {
                                    inputArgument2.setValue("0");
                                }
                                if (action2.postControlAction()) {
                                    transportInfo = new TransportInfo();
                                    transportInfo.transportState = action2.getArgumentValue("CurrentTransportState");
                                    // Only CurrentTransportState is kept; the status and speed
                                    // values are read but not stored.
                                    action2.getArgumentValue("CurrentTransportStatus");
                                    action2.getArgumentValue("CurrentSpeed");
                                }
                            }
                        }
                        if (transportInfo != null) {
                            getPositionInfoResponse2.transportState = transportInfo.transportState;
                        }
                        getPositionInfoResponse = getPositionInfoResponse2;
                    }
                }
            }
            return getPositionInfoResponse;
        }

        @Override
        public ParcelableDevice[] getRenderers() {
            // Reads upnpController without a null check, so it must be called only after
            // initServer has set the controller; removeAllDMR depends on this too.
            return this.streamService.upnpController.getDevices("urn:schemas-upnp-org:device:MediaRenderer:1");
        }

        @Override
        public String getServerIp() {
            if (this.streamService.mediaDevice == null) {
                return "";
            }
            // Returns the static address written by setServerIp, but only once a local device
            // exists; before that it returns "".
            return Constants.serverIp;
        }

        @Override
        public String getServerPort() {
            // The port is the one left by the port loop in buildContentDirectory, which may be
            // higher than the starting port.
            return this.streamService.mediaDevice == null ? "" : String.valueOf(this.streamService.mediaDevice.getHttpPort());
        }

        @Override
        public boolean getStatus() {
            // True once the device reports a server object; same test as isSharing.
            return this.streamService.mediaDevice == null ? false : this.streamService.mediaDevice.getServer() != null;
        }

        @Override
        public int getVolume(String udn) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return -1;
            }
            // Returns -1 both when there is no controller and when the udn is not a known
            // renderer, so -1 cannot tell these cases apart from a failed read.
            Device device = (Device) mediaController.renderers.get(udn);
            if (device != null) {
                return mediaController.getVolume(device);
            }
            return -1;
        }

        @Override
        public void increaseMyNetworkCount(String str, String str2) {
            // Passes both strings to MediaCounts, the same call playItemById makes with an item's
            // URL and id.
            MediaCounts.addNetworkCount(str, str2);
        }

        @Override
        public void initialize() {
            // Starts ServerStartThread and creates, without acquiring, a full-mode Wi-Fi lock. The
            // lock is acquired in startShare and released in stopSharing.
            new ServerStartThread(this.streamService).start();
            this.streamService.wifiLock = ((WifiManager) AirApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "StreamService_WifiLock");
        }

        @Override
        public boolean isPS() {
            return false;
        }

        @Override
        public boolean isPlaying(String str) {
            // Asks the renderer for its state through getPositionInfo, so each call sends up to
            // two requests over the network.
            GetPositionInfoResponse positionInfo = getPositionInfo(str);
            return positionInfo != null && isPlayingState(positionInfo.transportState);
        }

        public static boolean isPlayingState(String playState) {
            // Four states count as playing: PLAYING, BUFFERING, NO_MEDIA_PRESENT and
            // TRANSITIONING. Any other state, such as PAUSED_PLAYBACK or STOPPED, and null give
            // false.
            if (playState == null || !(playState.equals("PLAYING") || playState.equals("BUFFERING") || playState.equals("NO_MEDIA_PRESENT") || playState.equals("TRANSITIONING"))) {
                return false;
            }
            return true;
        }

        @Override
        public boolean isServerCreated() {
            return this.streamService.mediaDevice != null;
        }

        @Override
        public boolean isSharing() {
            // Same test as getStatus; startController uses it to build the directory only before a
            // server exists.
            return this.streamService.mediaDevice == null ? false : this.streamService.mediaDevice.getServer() != null;
        }

        @Override
        public void onServerNameChanged(String str) {
            if (this.streamService.mediaDevice != null) {
                // Changes only the advertised name in the descriptor. It does not add the maker
                // and model or save the preference, so the next buildContentDirectory replaces it
                // with the saved name.
                this.streamService.mediaDevice.descriptor.setProperty("friendlyName", str);
            }
        }

        @Override
        public void onWiFiConnected(boolean z) {
            // The flag is stored before the thread starts, so any startController call made
            // afterwards sees the new Wi-Fi state.
            this.streamService.wifiEnabled = z;
            new WifiChangeThread(this, z).start();
        }

        @Override
        public void pause(String str) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return;
            }
            // An unknown renderer or a missing Pause action does nothing, and the result of the
            // request is not checked.
            Device device = (Device) mediaController.renderers.get(str);
            if (device != null) {
                Service2 service = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
                if (service != null) {
                    Action action = service.getAction("Pause");
                    if (action != null) {
                        Argument inputArgument = action.getArgument("InstanceID");
                        if (inputArgument != null) {
                            inputArgument.setValue("0");
                        }
                        action.postControlAction();
                    }
                }
            }
        }

        @Override
        public String playItemById(String udn, String itemId) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return null;
            }
            // Plays an item from the local nowPlaying container on a renderer. It stops the
            // renderer, sets the item's URI and DIDL metadata with SetAVTransportURI and then
            // sends play. It returns null on success or when the controller or renderer is
            // missing, and an error text when the renderer rejects the URI.
            Device device = (Device) mediaController.renderers.get(udn);
            if (device == null) {
                return null;
            }
            // The renderer is stopped before the new URI is set, even if the request that follows
            // fails.
            mediaController.stop(device);
            String str3 = null;
            // The item is looked up only in nowPlaying, so updateNowPlaying must have put it there
            // first. If it is not found, no URI is sent and play() still goes to the renderer.
            DidlMediaObject didlMediaItem = (DidlMediaObject) mediaController.mediaDirectory.nowPlaying.findObject(itemId);
            if (didlMediaItem != null) {
                if (didlMediaItem instanceof DidlItem) {
                    String uri = mediaController.itemToCategory((DidlItem) didlMediaItem).url;
                    if (uri != null) {
                        // Network play counts are kept by the item's URL and id, and only for
                        // items that have a URL.
                        MediaCounts.addNetworkCount(uri, didlMediaItem.getId());
                    }
                }
                String str4 = null;
                // The item is adjusted for this renderer before its URL and DIDL are read, so both
                // reflect what the renderer receives.
                MediaResources.adaptForRenderer(didlMediaItem, device, null);
                DidlDocument didlDocument = new DidlDocument();
                didlDocument.items.add(didlMediaItem);
                String url = didlMediaItem.getUrl();
                // The item is wrapped in a one-item DIDL document, whose text becomes
                // CurrentURIMetaData.
                String metadata = didlDocument.toString();
                Service2 service = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
                if (service != null) {
                    Action action = service.getAction("SetAVTransportURI");
                    if (action != null) {
                        Argument inputArgument = action.getArgument("InstanceID");
                        if (inputArgument != null) {
                            inputArgument.setValue("0");
                        }
                        Argument inputArgument2 = action.getArgument("CurrentURI");
                        if (inputArgument2 != null) {
                            inputArgument2.setValue(url);
                        }
                        Argument inputArgument3 = action.getArgument("CurrentURIMetaData");
                        if (inputArgument3 != null) {
                            inputArgument3.setValue(metadata);
                        }
                        action.postControlAction();
                        // Any positive status code counts as a failure. For example, 715 gives
                        // "The resource is already being played.", and codes not in the switch,
                        // such as 717, give the generic message. In every failure case play() is
                        // skipped.
                        int errorCode = action.getStatus().code;
                        if (errorCode > 0) {
                            switch (errorCode) {
                                case 714:
                                    str4 = "The specified resource has a MIME-type which is not supported by the AVTransport service.";
                                    break;
                                case 715:
                                    str4 = "The resource is already being played.";
                                    break;
                                case 716:
                                    str4 = "The specified resource cannot be found in the network.";
                                    break;
                                case 718:
                                    str4 = "The specified instanceID is invalid for this AVTransport.";
                                    break;
                                default:
                                    str4 = "An error has occured";
                                    break;
                            }
                        }
                    }
                }
                String str6 = str4;
                // On success the method waits 500 ms before play() is sent; an interrupted sleep
                // is only logged.
                if (str6 == null) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        Log.w("MediaController", "setUp" + e.getMessage());
                    }
                    str6 = null;
                }
                str3 = str6;
            }
            if (str3 != null) {
                return str3;
            }
            mediaController.play(device);
            return null;
        }

        @Override
        public void registerDeviceListener(IDeviceListener deviceListener) {
            // A listener not yet stored is added with count 0. For a listener already stored, get
            // returns non-null, so containsKey is true and the map is left as it is; registering
            // twice keeps one entry.
            Integer num = (Integer) this.streamService.sessions.get(deviceListener);
            StringBuilder sb = new StringBuilder();
            sb.append("registerDeviceListener: ");
            sb.append(num);
            if (num != null) {
                if (!this.streamService.sessions.containsKey(deviceListener)) {
                    this.streamService.sessions.put(deviceListener, Integer.valueOf(num.intValue() + 1));
                    return;
                }
                return;
            }
            this.streamService.sessions.put(deviceListener, 0);
        }

        @Override
        public void registerSharingListener(IStreamServiceListener streamServiceListener) {
            // Same rule as registerDeviceListener, applied to the sharing listeners notified by
            // buildContentDirectory.
            Integer num = (Integer) this.streamService.listeners.get(streamServiceListener);
            StringBuilder sb = new StringBuilder();
            sb.append("registerSharingListener: ");
            sb.append(num);
            if (num != null) {
                if (!this.streamService.listeners.containsKey(streamServiceListener)) {
                    this.streamService.listeners.put(streamServiceListener, Integer.valueOf(num.intValue() + 1));
                    return;
                }
                return;
            }
            this.streamService.listeners.put(streamServiceListener, 0);
        }

        @Override
        public void removeAllDMR() {
            // Removes every MediaRenderer that getRenderers reports, one udn at a time.
            for (ParcelableDevice mediaRenderer : getRenderers()) {
                this.streamService.upnpController.removeDeviceByUdn(mediaRenderer.udn);
            }
        }

        @Override
        public void removeAllDMS() {
            // Goes through the MediaServer list taken once at the start, so servers found during
            // the loop are not removed.
            ParcelableDevice[] mediaServers = getMediaServers();
            for (int i = 0; i < mediaServers.length; i++) {
                this.streamService.upnpController.removeDeviceByUdn(mediaServers[i].udn);
            }
        }

        @Override
        public void removeDMR(String udn) {
            UpnpControlPoint controlPoint = this.streamService.upnpController;
            // MediaController is used here as a UpnpControlPoint; the device is looked up by udn
            // and then removed.
            controlPoint.removeDevice(controlPoint.getDevice(udn));
        }

        @Override
        public void removeDMS(String udn) {
            UpnpControlPoint controlPoint = this.streamService.upnpController;
            controlPoint.removeDevice(controlPoint.getDevice(udn));
        }

        @Override
        public void restartController() {
            // Clears the flag first, so if Wi-Fi is off and startController does nothing, the flag
            // stays false and the next search() tries to start again.
            this.streamService.controllerStarted = false;
            this.streamService.startController();
        }

        @Override
        public void resume(String str) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return;
            }
            // Resuming sends the controller's play() to the renderer, the same call that ends
            // playItemById.
            Device device = (Device) mediaController.renderers.get(str);
            if (device != null) {
                mediaController.play(device);
            }
        }

        @Override
        public void search() {
            // If the controller has not started yet, this call only starts it and sends no search;
            // otherwise it resets the controller and sends searches.
            if (this.streamService.upnpController != null) {
                if (!this.streamService.controllerStarted) {
                    this.streamService.startController();
                    return;
                }
                this.streamService.upnpController.reset();
                ControlPoint mediaServer = this.streamService.mediaDevice;
                // Multicast an SSDP search for every target of the media server.
                for (int i2 = 0; i2 < 1; i2++) {
                    String[] searchTargets = mediaServer.searchTargets;
                    for (int i = 0; i < searchTargets.length; i++) {
                        String str = searchTargets[i];
                        // One SSDP request is made per search target of the local device,
                        // addressed to the device's local address and Device.searchPort.
                        SsdpRequest ssdpRequest = new SsdpRequest(str, 10);
                        ssdpRequest.setHost(mediaServer.getLocalAddress());
                        ssdpRequest.setPort(Device.searchPort);
                        // A fresh socket bound to Constants.serverIp and the SSDP multicast
                        // address is made for each target; both loops with bound 1 run their body
                        // exactly once.
                        SearchTransport searchSocket = new SearchSocket(Constants.serverIp, UpnpControlPoint.SSDP_ADDRESS);
                        if (DebugFlags.DEBUG) {
                            ssdpRequest.log();
                        }
                        for (int i3 = 0; i3 < 1; i3++) {
                            searchSocket.send(ssdpRequest);
                        }
                    }
                }
            }
        }

        /**
         * Moves playback on the given renderer to an absolute time within the current track, using
         * unit REL_TIME and InstanceID "0"; the request result is not checked.
         */
        @Override
        public void seek(String str, int i) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return;
            }
            Device device = (Device) mediaController.renderers.get(str);
            if (device != null) {
                Service2 service = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
                if (service != null) {
                    Action action = service.getAction("Seek");
                    if (action != null) {
                        Argument inputArgument = action.getArgument("InstanceID");
                        if (inputArgument != null) {
                            inputArgument.setValue("0");
                        }
                        // The integer position is turned into the renderer's time text by
                        // MediaUtils.formatTime.
                        String formatTime = MediaUtils.formatTime(i);
                        Argument inputArgument2 = action.getArgument("Target");
                        if (inputArgument2 != null) {
                            inputArgument2.setValue(formatTime);
                        }
                        Argument inputArgument3 = action.getArgument("Unit");
                        if (inputArgument3 != null) {
                            inputArgument3.setValue("REL_TIME");
                        }
                        action.postControlAction();
                    }
                }
            }
        }

        /**
         * Builds dotted text from the four bytes, lowest first: 0x0100A8C0 gives 192.168.0.1.
         * getServerIp and search read the result.
         */
        @Override
        public void setServerIp(int i) {
            // The address arrives with its lowest byte first.
            Constants.serverIp = "" + ((i >> 0) & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
        }

        @Override
        public int setVolume(String str, int i) {
            MediaController mediaController = this.streamService.upnpController;
            // Changes the volume by a relative amount: i is added to the current level. For
            // example, a level of 20 and i = -5 sends 15. A level of 20 and i = -25 gives -5, so
            // nothing is sent and the method returns -1.
            int result = -1;
            if (mediaController == null) {
                return result;
            }
            Device device = (Device) mediaController.renderers.get(str);
            if (device != null) {
                try {
                    int volume = mediaController.getVolume(device);
                    if (volume != -1) {
                        // An unreadable current volume (-1) stops the change before any request is
                        // built.
                        int i2 = i + volume;
                        // Only a negative result is rejected; no upper bound is checked here.
                        if (i2 >= 0) {
                            Service2 service = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
                            if (service != null) {
                                Action action = service.getAction("SetVolume");
                                if (action != null) {
                                    Argument inputArgument = action.getArgument("InstanceID");
                                    if (inputArgument != null) {
                                        inputArgument.setValue("0");
                                    }
                                    Argument inputArgument2 = action.getArgument("Channel");
                                    if (inputArgument2 != null) {
                                        inputArgument2.setValue("Master");
                                    }
                                    String valueOf = String.valueOf(i2);
                                    Argument inputArgument3 = action.getArgument("DesiredVolume");
                                    if (inputArgument3 != null) {
                                        inputArgument3.setValue(valueOf);
                                    }
                                    // Only a successful call reports the new level; every failure,
                                    // including exceptions, returns -1.
                                    if (action.postControlAction()) {
                                        result = i2;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
            return result;
        }

        @Override
        public void startShare() {
            WifiManager.WifiLock wifiLock = this.streamService.wifiLock;
            // The lock is acquired only when initialize has created it and it is not already held,
            // so calling this twice does not acquire it twice.
            if (wifiLock != null && !wifiLock.isHeld()) {
                this.streamService.wifiLock.acquire();
            }
            // The sharing work itself runs on ShareThread, off the binder thread.
            new ShareThread(this).start();
        }

        @Override
        public void stopPlayback(String str) {
            MediaController mediaController = this.streamService.upnpController;
            if (mediaController == null) {
                return;
            }
            // An unknown renderer does nothing; otherwise the controller's stop() is sent.
            Device device = (Device) mediaController.renderers.get(str);
            if (device != null) {
                mediaController.stop(device);
            }
        }

        @Override
        public int stopSharing() {
            // Releases the Wi-Fi lock if it is held, then stops the controller, the device and the
            // notify timer; it always returns 0.
            WifiManager.WifiLock wifiLock = this.streamService.wifiLock;
            if (wifiLock != null && wifiLock.isHeld()) {
                this.streamService.wifiLock.release();
            }
            this.streamService.stopMediaServer();
            return 0;
        }

        @Override
        public void unregisterDeviceListener(IDeviceListener deviceListener) {
            // Removes the listener if it is stored.
            if ((Integer) this.streamService.sessions.get(deviceListener) != null && this.streamService.sessions.containsKey(deviceListener)) {
                this.streamService.sessions.remove(deviceListener);
            }
        }

        @Override
        public void unregisterSharingListener(IStreamServiceListener streamServiceListener) {
            Integer num = (Integer) this.streamService.listeners.get(streamServiceListener);
            StringBuilder sb = new StringBuilder();
            sb.append("unregisterSharingListener: ");
            sb.append(num);
            // Removes the sharing listener if it is stored.
            if (num != null && this.streamService.listeners.containsKey(streamServiceListener)) {
                this.streamService.listeners.remove(streamServiceListener);
            }
        }

        @Override
        public void updateDirectoryWithId(String str) {
            ControlPoint mediaServer = this.streamService.mediaDevice;
            if (mediaServer == null) {
                return;
            }
            // The key must be one of the names stored in buildContentDirectory, "Video", "Audio"
            // or "Images"; any other key does nothing.
            Map directories = mediaServer.containers;
            if (directories != null && directories.containsKey(str)) {
                ((app.upnp.media.MediaDirectory) mediaServer.containers.get(str)).refresh();
            }
        }

        @Override
        public int updateRemoteService(String str, int i, String str2) {
            return 0;
        }

        @Override
        public String updateNowPlaying(String objectId, String mimeType, int type, String sourceObjectId, String sourceServerId) {
            // Fills the nowPlaying container with one media object, or with the children of a
            // container, and returns the container's XML. It returns null when there is no device,
            // the object is not found, the object is filtered or there is no nowPlaying container.
            // mimeType must not be null.
            ControlPoint mediaServer = this.streamService.mediaDevice;
            if (mediaServer == null) {
                return null;
            }
            DidlObject didlObject;
            // When type is 3 the object is fetched from a remote server through the controller,
            // using sourceServerId and sourceObjectId; for any other type objectId is looked up in
            // the local tree.
            if (type == 3) {
                try {
                    MediaController proxy = mediaServer.controller;
                    Device device = (Device) proxy.servers.get(sourceServerId);
                    didlObject = proxy.browseMetadata(device, sourceObjectId);
                    // If the first metadata request returns null, the server is browsed once and
                    // the request repeated; an exception in either step gives null.
                    if (didlObject == null) {
                        proxy.listCategories(sourceServerId, true);
                        didlObject = proxy.browseMetadata(device, sourceObjectId);
                    }
                } catch (Exception e) {
                    Log.w("AireMediaServer", "error: " + e.getMessage());
                    didlObject = null;
                }
            } else {
                didlObject = mediaServer.mediaDirectory.rootContainer.findObject(objectId);
            }
            if (didlObject == null) {
                return null;
            }
            mediaServer.isFiltered(didlObject);
            // A filtered object stops the update before nowPlaying is touched, so its earlier
            // content stays as it was.
            if (mediaServer.isFiltered(didlObject)) {
                return null;
            }
            DidlContainer didlContainer = mediaServer.mediaDirectory.nowPlaying;
            if (didlContainer == null) {
                return null;
            }
            didlContainer.setTitle(MediaUtils.getString(R.string.now_playing));
            // The container's id and class follow the MIME prefix: image gives "27", audio gives
            // "18" as a playlist, and video gives "10". Any other prefix keeps the id and class it
            // had before.
            if (mimeType.startsWith("image")) {
                didlContainer.setAttribute("id", "27");
                didlContainer.setProperty("upnp:class", "object.container.storageFolder");
            } else if (mimeType.startsWith("audio")) {
                didlContainer.setAttribute("id", "18");
                didlContainer.setProperty("upnp:class", "object.container.playlistContainer");
            } else if (mimeType.startsWith("video")) {
                didlContainer.setAttribute("id", "10");
                didlContainer.setProperty("upnp:class", "object.container.storageFolder");
            }
            // Old children are removed first, so nowPlaying holds only the current selection.
            didlContainer.children.clear();
            if (!(didlObject instanceof DidlMediaObject)) {
                int i2 = 0;
                while (i2 < didlObject.getChildCount()) {
                    DidlObject child = didlObject.getChild(i2);
                    if (!mediaServer.isFiltered(child)) {
                        didlContainer.addChild(child);
                    }
                    // For remote objects (type 3) the loop stops after index 999, so at most 1000
                    // children are checked; filtered children are skipped but still count.
                    if (type == 3 && i2 == 999) {
                        break;
                    }
                    i2++;
                }
            } else {
                // A single media object becomes the only child of nowPlaying, which is where
                // playItemById later finds it.
                didlContainer.addChild(didlObject);
            }
            // The directory is updated before the XML is built, so the returned text includes the
            // new children.
            mediaServer.mediaDirectory.update();
            didlContainer.toXml();
            return didlContainer.toXml();
        }
    }
}
