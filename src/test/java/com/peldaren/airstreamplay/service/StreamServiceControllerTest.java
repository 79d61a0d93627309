/*
 * Exercises StreamServiceController end to end over loopback: a real StreamService serves a
 * temporary media folder through a content provider, and a MediaRenderer in the test acts as the
 * TV. Setup binds the controller to the service's binder, turns device add and remove callbacks
 * into strings in a queue, waits for the stream to start, starts sharing and waits until both the
 * TV and the local server are announced. Tests browse the server, read served bytes back over
 * HTTP, cast an item to the TV and drive its transport. After each test the TV stops and sharing
 * ends.
 */
package com.peldaren.airstreamplay.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import host.media.MediaLibraryProvider;
import host.renderer.MediaRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app's path to UPnP: StreamServiceController bound to the stream service, its MediaController
 * finding the local server and a TV, browsing the server and casting to the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamServiceControllerTest {
    /**
     * Device type strings as they appear in the listener's events.
     */
    private static final String SERVER = "urn:schemas-upnp-org:device:MediaServer:1";
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /**
     * A concurrent queue, since await polls it on the test thread while the listener adds to it.
     */
    private final Queue<String> events = new ConcurrentLinkedQueue<String>();
    /**
     * 1000 zero bytes; the browsing and casting tests compare served content with them.
     */
    private final byte[] clip = new byte[1000];
    /**
     * Started in setup and stopped after each test; its udn identifies it in the events.
     */
    private final MediaRenderer tv = new MediaRenderer("Stream Service Controller Test TV");
    private StreamService service;
    private StreamServiceController controller;

    /** Shares the library through the binder, as the home screen does, and waits for both devices. */
    @Before
    public void shareAndFindTheTv() throws Exception {
        // A fresh folder holding only clip.mp4; the property below points the media library
        // provider at it.
        File dir = Files.createTempDirectory("media").toFile();
        Files.write(new File(dir, "clip.mp4").toPath(), clip);
        System.setProperty(MediaLibraryProvider.MEDIA_DIR_PROPERTY, dir.getPath());
        // Registers the provider under the authority media.
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(StreamService.class).create().get();
        // bindService for this component now hands back the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamService.class), service.onBind(new Intent()));
        // Clears the controller's static singleton and bound flag, so each test binds anew instead
        // of reusing the last test's binder.
        StreamServiceController.instance = null;
        StreamServiceController.bound = false;
        controller = StreamServiceController.getInstance();
        controller.bindStreamService(app);
        // Completes the bind on the main looper before listeners are registered through it.
        shadowOf(Looper.getMainLooper()).idle();
        controller.registerDeviceListener(new IDeviceListener.Stub() {
            @Override
            public void onDeviceAdded(String type, ParcelableDevice device) {
                events.add("added " + type + " " + device.udn);
            }

            @Override
            public void onDeviceRemoved(String type, ParcelableDevice device) {
                events.add("removed " + type + " " + device.udn);
            }
        });
        // Counted down when the service reports that the stream started.
        CountDownLatch started = new CountDownLatch(1);
        controller.registerSharingListener(new IStreamServiceListener.Default() {
            @Override
            public void onStreamStarted() {
                started.countDown();
            }
        });
        tv.start();
        controller.initialize();
        // initialize reports back through the sharing listener; startShare is only called once
        // that has happened, within 20 seconds.
        assertTrue(started.await(20, TimeUnit.SECONDS));
        controller.startShare();
        // Both the TV and the app's own server must be found before any test runs.
        await("added " + RENDERER + " " + tv.udn);
        await("added " + SERVER + " " + service.mediaDevice.getUdn());
    }

    @After
    public void stopSharing() {
        // Runs after each test, whether it passed or failed.
        tv.stop();
        controller.stopSharing();
    }

    @Test
    public void browsesTheServerAndFindsDevicesAgain() throws Exception {
        String udn = service.mediaDevice.getUdn();
        // The local server is listed by its udn.
        assertTrue(udns(controller.getMediaServers()).contains(udn));
        MediaCategory[] root = controller.browseMediaServer(udn, true);
        // Three root entries, the first a folder with id 5.
        assertEquals(3, root.length);
        assertEquals("5", root[0].id);
        assertEquals("folder", root[0].getMediaType());
        MediaCategory[] videos = controller.browseMediaServer("5", false);
        assertEquals("9", videos[0].id); // All Videos, then by date and by folder
        MediaCategory[] items = controller.browseMediaServer("9", false);
        assertEquals(1, items.length);
        // The one item has type 3, and its url serves exactly the clip's bytes.
        assertEquals(3, items[0].type);
        assertArrayEquals(clip, read(new URL(items[0].url).openStream()));

        // Browsing the root through getItemsById gives three entries, with 11 second.
        MediaCategory[] local = controller.getItemsById("0", false, 0, 1);
        assertEquals("11", local[1].id);
        assertEquals(3, local.length);

        MediaCategory[] fault = controller.browseMediaServer("404", false); // 701 from the server
        assertEquals(1, fault.length);
        // A server fault comes back as a single entry of type 4 that carries the error text as its
        // title.
        assertEquals(4, fault[0].type);
        assertEquals("No such object", fault[0].title);

        // A new search drops the renderer and then finds it again; each await takes one matching
        // event out, so the later removed event needs a fresh one.
        controller.search();
        await("removed " + RENDERER + " " + tv.udn);
        await("added " + RENDERER + " " + tv.udn);
        tv.stop(); // ssdp:byebye
        await("removed " + RENDERER + " " + tv.udn);
        // Once gone, the TV is not among the renderers.
        assertFalse(udns(controller.getRenderers()).contains(tv.udn));
    }

    @Test
    public void castsAnItemToTheTvAndControlsIt() throws Exception {
        assertTrue(udns(controller.getRenderers()).contains(tv.udn));
        // Takes the first item under id 9 through the same call.
        MediaCategory item = controller.getItemsById("9", false, 0, 1)[0];
        // A non-null result is expected here, and null from playItemById below.
        assertNotNull(controller.updateNowPlaying(item.id, item.mimeType, item.type, null, null));
        assertNull(controller.playItemById(tv.udn, item.id));
        // The URI handed to the TV serves the clip.
        assertArrayEquals(clip, read(new URL(tv.getCurrentUri()).openStream()));
        assertEquals("PLAYING", tv.getTransportState());

        controller.pause(tv.udn);
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        // Seek takes milliseconds: 65000 ms is 0:01:05 in the relative time the TV reports.
        controller.seek(tv.udn, 65000);
        assertEquals(65000, tv.getPosition());
        assertEquals("0:01:05", controller.getPositionInfo(tv.udn).relTime);
        controller.resume(tv.udn);
        assertTrue(controller.isPlaying(tv.udn));
        assertEquals(25, controller.setVolume(tv.udn, 5)); // relative to the TV's 20
        assertEquals(25, tv.getVolume());
        controller.stopPlayback(tv.udn);
        assertEquals("STOPPED", tv.getTransportState());
    }

    // Waits up to 15 s for that device event and takes it out; the others (also other processes'
    // devices on 127.0.0.1) stay.
    private void await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Passing the event as the message names it on failure; remove takes out one occurrence,
        // so a second identical event stays queued.
        assertTrue(event, events.remove(event));
    }

    /**
     * Lists udns in array order; an empty array gives an empty list.
     */
    private static List<String> udns(ParcelableDevice[] devices) {
        List<String> udns = new ArrayList<String>();
        for (ParcelableDevice device : devices) {
            udns.add(device.udn);
        }
        return udns;
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            // The stream is closed even if reading fails.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
