package com.peldaren.airstreamplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.peldaren.airstreamplay.broadcastreceiver.NetworkStateReceiver;
import com.peldaren.airstreamplay.broadcastreceiver.SDCardStateReceiver;
import com.peldaren.airstreamplay.service.MultimediaServiceController;
import com.peldaren.airstreamplay.service.StreamServiceController;

import host.media.MediaLibraryProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for tests that run the home screen: fresh singletons, a library, bound services. */
public class AppHost {

    /** Forgets the controllers and receivers of an earlier test; the Wi-Fi address is this machine. */
    public static void reset() {
        // Wi-Fi reports the loopback address, so whatever the app binds or advertises on its Wi-Fi
        // address stays on this machine.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // These static singletons outlive a test, so without clearing them the next test would
        // reuse controllers and receivers bound to an earlier test's services.
        StreamServiceController.instance = null;
        StreamServiceController.bound = false;
        MultimediaServiceController.instance = null;
        MultimediaServiceController.bound = false;
        NetworkStateReceiver.instance = null;
        SDCardStateReceiver.instance = null;
    }

    /** A new folder of 1000-byte files at those paths, registered as the phone's media library. */
    public static File library(String... paths) throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        for (String path : paths) {
            // Paths like "a/one.mp4" need their folders created first.
            new File(dir, path).getParentFile().mkdirs();
            Files.write(new File(dir, path).toPath(), new byte[1000]);
        }
        // Set before the provider is set up, so that the provider created next finds this folder.
        System.setProperty(MediaLibraryProvider.MEDIA_DIR_PROPERTY, dir.getPath());
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        return dir;
    }

    /** Creates the service and binds its binder to intents for it, as Android would. */
    public static <T extends Service> T bind(Class<T> kind) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(kind).create().get();
        // Every bindService for this intent gets this service's binder, standing in for the
        // system's binding.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, kind),
                new ComponentName(app, kind), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only while the condition is false, so a condition that already
        // holds never fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs work posted to the main thread; the sleep gives background threads real
            // time to move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of looping on.
                throw new AssertionError(e);
            }
        }
    }
}
