package com.peldaren.airstreamplay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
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
import com.google.android.gms.internal.ads.zzfjv;
import com.peldaren.airstreamlib.fragment.GridFragment;

import app.service.proxy.NotifyTask;
import lib.stream.server.Strings;
import app.media.directory.MusicDirectory;
import app.dms.photo.PhotoDirectory;
import app.dms.video.VideoDirectory;
import lib.stream.server.http.PortAllocator;
import lib.stream.server.net.Constants;
import upnp.mediacontroller.MediaController;
import lib.stream.server.upnp.device.ControlPoint;
import lib.stream.server.upnp.device.directory.MediaDirectory;
import lib.stream.server.upnp.search.SearchSocket;
import lib.stream.server.upnp.search.SearchSocketGroup;
import lib.stream.server.upnp.ssdp.SsdpAdvertiser;
import lib.stream.server.util.BuildSettings;
import lib.stream.server.util.MediaUtils;
import lib.stream.web.server.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Bound service that publishes this device as a UPnP media server with video, music and image
 * containers, and also runs a separate HttpServer started in onCreate.
 */
public class StreamService extends Service {
    public static final String DESCRIPTION_FILENAME = "description.xml";
    public static final String SCPD_CONTENTDIRECTORY_FILENAME = "services/ContentDirectory.xml";
    public static final String SCPD_CONNECTIONMANAGER_FILENAME = "services/ConnectionManager.xml";

    public static int notifyInterval = 10000;
    public static final String EXTRA_KEY_NOTIFY_NOW = "NotifyNow";
    public ControlPoint mediaDevice;
    public HttpServer httpServer;
    public MediaController upnpController;
    public WifiManager.WifiLock wifiLock;
    public Timer notifyTimer;
    public boolean wifiEnabled;
    public boolean controllerStarted;
    
    public Map listeners = new HashMap();
    public Map sessions = new HashMap();
    
    public final IStreamService.Stub binder = new StreamServiceBinder(this);

    /**
     * Locks on the service instance so two callers cannot build the device and controller at the
     * same time. wifiEnabled is set in onBind, so binding must come first or startController does
     * nothing.
     */
    public static void initServer(StreamService service) {
        synchronized (service) {
            try {
                String description = service.stringContentsOfAsset(DESCRIPTION_FILENAME);
                String Service_ContentDirectory = service.stringContentsOfAsset(SCPD_CONTENTDIRECTORY_FILENAME);
                String Service_ConnectionManager = service.stringContentsOfAsset(SCPD_CONNECTIONMANAGER_FILENAME);

                service.mediaDevice = new ControlPoint(description, Service_ContentDirectory, Service_ConnectionManager);
                service.upnpController = new MediaController(service.mediaDevice.mediaDirectory, StreamServiceController.getInstance());
                service.mediaDevice.controller = service.upnpController;
                service.upnpController.device = service.mediaDevice;
                service.startController();
            } catch (Exception e) {
                Log.e("StreamService", "error: " + e.getMessage());
            }
        }
    }

    /**
     * Only affects timers created after the call, because the period is read when the notify timer
     * is scheduled.
     */
    public static void setNotifyInterval(int interval) 
    {
    	notifyInterval = interval;
    }
    
    public final void startController() {
        try {
            // Nothing starts, and controllerStarted stays false, unless Wi-Fi was on when the
            // service was last bound.
            if (wifiEnabled) {
                // While sharing is active, the controller is not re-initialised and the content
                // directory is not rebuilt; only start() is called.
                if (!binder.isSharing()) {
                    upnpController.init();
                    buildContentDirectory();
                }
                upnpController.start();
                controllerStarted = true;
            }
        } catch (Exception e) {
        	Log.e("StreamService", "startController: " + e.getMessage());
        }
    }

    public final void buildContentDirectory() {
        mediaDevice.setFriendlyName(PreferenceManager.getDefaultSharedPreferences(zzfjv.a_2)
                .getString("serverNamePref", MediaUtils.getString(Strings.default_server_name)) + " [" + Build.MANUFACTURER + " "
                + Build.MODEL + "]");
        zzfjv.a_2.getContentResolver();
        // The root children, the entries, the container map and the fragment list are all reset
        // first, so repeated builds do not duplicate containers.
        MediaDirectory directory = mediaDevice.mediaDirectory;
        directory.rootContainer.children.clear();
        directory.entries.removeAllElements();
        mediaDevice.containers.clear();
        mediaDevice.categoryFragments = new LinkedList<>();

        String videoTitle = BuildSettings.isTablet ? MediaUtils.getString(Strings.table_videos) : MediaUtils.getString(Strings.phone_videos);
        VideoDirectory videoDirectory = new VideoDirectory(videoTitle);
        // The ids "5", "11" and "22" must match the containerId of the video, music and photo
        // fragments below. The network fragment's "33" has no container here.
        videoDirectory.setAttribute("id", "5");
        videoDirectory.setProperty("upnp:class", "object.container.storageFolder");
        mediaDevice.mediaDirectory.rootContainer.addChild(videoDirectory);
        mediaDevice.containers.put("Video", videoDirectory);
        mediaDevice.addContainer(videoDirectory);

        String musicTitle = BuildSettings.isTablet ? MediaUtils.getString(Strings.table_music) : MediaUtils.getString(Strings.phone_music);
        MusicDirectory musicDirectory = new MusicDirectory(musicTitle);
        musicDirectory.setAttribute("id", "11");
        musicDirectory.setProperty("upnp:class", "object.container.storageFolder");
        mediaDevice.mediaDirectory.rootContainer.addChild(musicDirectory);
        mediaDevice.containers.put("Audio", musicDirectory);
        mediaDevice.addContainer(musicDirectory);

        String photoTitle = BuildSettings.isTablet ? MediaUtils.getString(Strings.table_images) : MediaUtils.getString(Strings.phone_images);
        PhotoDirectory photoDirectory = new PhotoDirectory(photoTitle);
        photoDirectory.setAttribute("id", "22");
        photoDirectory.setProperty("upnp:class", "object.container.storageFolder");
        mediaDevice.mediaDirectory.rootContainer.addChild(photoDirectory);
        mediaDevice.containers.put("Images", photoDirectory);
        mediaDevice.addContainer(photoDirectory);

        // Category tabs; each one is inserted at the front of the list
        GridFragment videoFragment = new GridFragment();
        videoFragment.categoryId = -1;
        videoFragment.categoryKey = String.valueOf(-1);
        videoFragment.fragmentTag = "VideoCategoryFrag";
        videoFragment.isSubCategory = false;
        videoFragment.title = MediaUtils.getString(Strings.videos);
        videoFragment.isLocal = true;
        videoFragment.isCategory = true;
        videoFragment.containerId = "5";
        GridFragment musicFragment = new GridFragment();
        musicFragment.categoryId = -2;
        musicFragment.categoryKey = String.valueOf(-2);
        musicFragment.fragmentTag = "MusicCategoryFrag";
        musicFragment.isSubCategory = false;
        musicFragment.title = MediaUtils.getString(Strings.audio);
        musicFragment.isLocal = true;
        musicFragment.isCategory = true;
        musicFragment.containerId = "11";
        GridFragment photoFragment = new GridFragment();
        photoFragment.categoryId = -3;
        photoFragment.categoryKey = String.valueOf(-3);
        photoFragment.fragmentTag = "PhotoCatetoryrFrag";
        photoFragment.isSubCategory = false;
        photoFragment.title = MediaUtils.getString(Strings.images);
        photoFragment.isLocal = true;
        photoFragment.isCategory = true;
        photoFragment.containerId = "22";
        GridFragment networkFragment = new GridFragment();
        networkFragment.categoryId = -4;
        networkFragment.categoryKey = String.valueOf(-4);
        networkFragment.fragmentTag = "NetworkCategoryFarg";
        networkFragment.isSubCategory = false;
        networkFragment.title = MediaUtils.getString(Strings.my_network);
        networkFragment.isLocal = false;
        networkFragment.isCategory = true;
        networkFragment.containerId = "33";
        // Each add at index 0 pushes the earlier ones back, so the final order is network, photo,
        // music, video, the reverse of insertion.
        mediaDevice.categoryFragments.add(0, videoFragment);
        mediaDevice.categoryFragments.add(0, musicFragment);
        mediaDevice.categoryFragments.add(0, photoFragment);
        mediaDevice.categoryFragments.add(0, networkFragment);

        // Bind the HTTP port, moving on to the next port while it is busy
        int port = mediaDevice.getHttpPort();
        PortAllocator portAllocator = mediaDevice.getPortAllocator();
        boolean started = false;
        int attempts = 0;
        // Tries at most 100 ports counting up from the device's HTTP port, for example 8000 to
        // 8099 if it starts at 8000. The port is read back after setHttpPort in case the device
        // adjusts the value.
        while (attempts < 100) {
            // If every attempt fails, started stays false and no notify timer is created. The
            // directory is still refreshed and listeners are still told the stream started.
            if (!portAllocator.open(port)) {
                port++;
                mediaDevice.setHttpPort(port);
                port = mediaDevice.getHttpPort();
                attempts++;
                continue;
            }
            portAllocator.addRequestListener(mediaDevice);
            portAllocator.start();

            SearchSocketGroup searchSockets = mediaDevice.getSearchSocketGroup();
            InetAddress[] bindAddresses = searchSockets.bindAddresses;
            String[] hosts;
            // Without explicit bind addresses, one search socket is opened per host address
            // reported by Constants.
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
                // Null host entries are skipped, so the socket count can be lower than
                // hosts.length.
                if (hosts[n] != null) {
                    // IPv6 hosts join the IPv6 multicast group and all others join the IPv4 group.
                    searchSockets.add(Constants.isIPv6Address(hosts[n])
                            ? new SearchSocket(hosts[n], searchSockets.ipv6Group)
                            : new SearchSocket(hosts[n], searchSockets.ipv4Group));
                }
            }
            int socketCount = searchSockets.size();
            for (int n = 0; n < socketCount; n++) {
                searchSockets.getSearchSocket(n).listeners.add(mediaDevice);
            }

            // One listening thread per search socket
            int threadCount = searchSockets.size();
            for (int n = 0; n < threadCount; n++) {
                SearchSocket socket = searchSockets.getSearchSocket(n);
                String localAddress = socket.getLocalAddress();
                String threadName = "AirSSDPSearchSocket/";
                // With no local address, the thread keeps the bare prefix as its name.
                if (localAddress != null && localAddress.length() > 0) {
                    threadName = "AirSSDPSearchSocket/" + socket.getLocalAddress() + " -> "
                            + socket.groupAddress.getAddress().getHostAddress() + ":" + socket.groupAddress.getPort();
                }
                socket.thread = new Thread(socket, threadName);
                socket.thread.start();
            }

            mediaDevice.announce();
            SsdpAdvertiser advertiser = new SsdpAdvertiser(mediaDevice);
            mediaDevice.getDeviceData().advertiser = advertiser;
            advertiser.start();
            started = true;
            // The loop body runs the full startup at most once; the loop only repeats to retry the
            // port.
            break;
        }
        mediaDevice.mediaDirectory.refresh();

        if (started) {
            // Only one timer is ever scheduled. stopMediaServer sets it back to null so a later
            // build can create a new one.
            if (notifyTimer == null) {
                notifyTimer = new Timer();
                NotifyTask notifyTask = new NotifyTask(this);
                // The first notification runs immediately, then every notifyInterval milliseconds
                // (10000 gives one every 10 seconds).
                notifyTimer.scheduleAtFixedRate(notifyTask, 0, notifyInterval);
            }
        }

        int size = listeners.size();
        Set s = listeners.keySet();
        Iterator it = s.iterator();
        // Listeners are the map's keys. A RemoteException from one listener is printed and the
        // rest are still notified.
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
        // Refreshes the Wi-Fi flag on every bind, and startController relies on it.
        Context context = zzfjv.a_2.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        wifiEnabled = wifiManager.isWifiEnabled();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The HTTP server starts only once per instance, and only when Google Play services report
        // SUCCESS.
        if (httpServer == null
                && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            MediaUtils.init(this);
            int conn = HttpServer.port;
            this.httpServer = new HttpServer(conn, this);

            try {
                this.httpServer.start();
            } catch (IOException ioe) {
                // A failed start is only logged and the service keeps running without a working
                // HTTP server.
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
        
        // The pid is taken before shutdown so the process can kill itself even if stopMediaServer
        // throws.
        int pid = android.os.Process.myPid();

        try {
            stopMediaServer();
        } catch (Exception e) {
            Log.e("StreamService", "stopMediaServer: " + e.getMessage());
        }

        // Ends the whole process, including any threads or timers still running in it.
        android.os.Process.killProcess(pid);
    }

    public void stopMediaServer() {
        if (upnpController != null) {
            upnpController.stop();
        }

        if (mediaDevice != null) {
            mediaDevice.stop();
            
			// The timer is cancelled only when mediaDevice exists, and it is always created after
			// mediaDevice is.
			if (notifyTimer != null) {
				notifyTimer.cancel();
				notifyTimer = null;
			}    
        }
    }

    /**
     * Reads an asset file from the app's assets in full and decodes it as UTF-8. A missing file
     * throws IOException to the caller.
     */
    public String stringContentsOfAsset(String filename) throws IOException {
        Resources resources = getResources();
        AssetManager assetManager = resources.getAssets();
        InputStream inputStream = assetManager.open(filename);
        byte[] buffer = MediaUtils.readBytes(inputStream);
        return new String(buffer, "UTF8");
    }

}
