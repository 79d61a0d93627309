/*
 * Checks that the service proxies and stubs carry parcelables and arguments intact across a binder
 * transaction. filled gives every field of an object its own value, the object is sent through a
 * proxy into a fake or anonymous stub, and assertWhole compares the copy that arrives field by
 * field. The listener tests record each call in a list, so the list's order shows that every call
 * arrived, in sequence, with its arguments.
 */
package app.service.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.peldaren.airstreamlib.fragment.GridFragment;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.IDeviceListener;
import com.peldaren.airstreamplay.service.IMultimediaService;
import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;
import com.peldaren.airstreamplay.service.IStreamService;
import com.peldaren.airstreamplay.service.IStreamServiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.service.remote.proxy.MultimediaServiceCallbackProxy;

@RunWith(RobolectricTestRunner.class)
public class ServiceProxyTransactionTest {
    /** Gives every field its own value, so a field read back into another's place shows. */
    static <T> T filled(T object) throws Exception {
        // n counts the non-static fields in declaration order, starting at 1, so no two fields get
        // the same value.
        int n = 0;
        // Only fields declared by the class itself are filled; inherited ones keep their defaults.
        // setAccessible is not called, so the fields must already be accessible.
        for (Field f : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            n++;
            if (f.getType() == String.class) {
                // Example: with fields title, size and local in that order, they get "title1", 2
                // and true (3 is odd).
                f.set(object, f.getName() + n);
            } else if (f.getType() == int.class) {
                f.setInt(object, n);
            } else if (f.getType() == long.class) {
                // The value is over 2^31, so a long carried as an int would arrive changed.
                f.setLong(object, 10000000000L + n);
            } else {
                // Any type not handled above is treated as a boolean; setBoolean throws for a
                // field it cannot hold, such as an object or an array.
                f.setBoolean(object, n % 2 == 1);
            }
        }
        return object;
    }

    static void assertWhole(Object expected, Object actual) throws Exception {
        // The received object must be a new instance made by unparcelling, not the caller's own
        // object.
        assertNotSame(expected, actual);
        for (Field f : expected.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                // The field name is the failure message, so a swapped or dropped field is named
                // directly.
                assertEquals(f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    @Test
    public void streamServiceProxyAndStubCarryTheParcelables() throws Exception {
        FakeStreamService service = new FakeStreamService();
        // The second item keeps its defaults, so the test also checks that empty or zero values
        // survive the trip.
        service.items = new MediaCategory[]{filled(new MediaCategory()), new MediaCategory()};
        service.fragments = new GridFragment[]{filled(new GridFragment()), new GridFragment()};
        service.position = filled(new GetPositionInfoResponse());
        IStreamService proxy = new StreamServiceProxy(service);

        // The arguments are ignored by the fake; only the returned array is checked.
        MediaCategory[] items = proxy.getItemsById("5", false, 0, 20);
        assertEquals(2, items.length);
        assertWhole(service.items[0], items[0]);
        assertWhole(service.items[1], items[1]);
        GridFragment[] fragments = proxy.getGridFragments();
        assertEquals(2, fragments.length);
        assertWhole(service.fragments[0], fragments[0]);
        assertWhole(service.fragments[1], fragments[1]);
        assertWhole(service.position, proxy.getPositionInfo("uuid:tv"));

        // Filling overwrites whatever the constructor set, so every field carries a known value.
        ParcelableDevice device = filled(new ParcelableDevice("uuid:tv", "TV", "http://127.0.0.1:49152/description.xml"));
        proxy.deviceAdded("urn:schemas-upnp-org:device:MediaRenderer:1", device);
        // received holds the stub-side copy, so this checks the device in the direction from proxy
        // to service.
        assertWhole(device, service.received);
    }

    @Test
    public void multimediaServiceProxyAndStubCarryThePlayList() throws Exception {
        FakeMultimediaService service = new FakeMultimediaService();
        IMultimediaService proxy = new MultimediaServiceProxy(service);
        List<MediaCategory> playList = Arrays.asList(filled(new MediaCategory()), new MediaCategory());

        // The list goes out through the proxy; the stub stores what it unparcelled.
        proxy.loadPlayList(playList, 1, true);
        assertEquals(2, service.playList.size());
        assertWhole(playList.get(0), service.playList.get(0));
        // The list returns through a second transaction, so both elements are compared again,
        // including the unfilled one.
        List<MediaCategory> back = proxy.getPlayList();
        assertEquals(2, back.size());
        assertWhole(playList.get(0), back.get(0));
        assertWhole(playList.get(1), back.get(1));
    }

    @Test
    public void deviceListenerProxyReachesTheStub() throws Exception {
        final List<Object> calls = new ArrayList<>();
        IDeviceListener.Stub listener = new IDeviceListener.Stub() {
            @Override
            public void onDeviceAdded(String deviceType, ParcelableDevice device) {
                calls.add("added " + deviceType);
                calls.add(device);
            }

            @Override
            public void onDeviceRemoved(String deviceType, ParcelableDevice device) {
                calls.add("removed " + deviceType);
                calls.add(device);
            }
        };
        // The proxy talks straight to the stub as its binder, so each call is parcelled and
        // unparcelled locally.
        IDeviceListener proxy = new IDeviceListener.Stub.Proxy(listener);
        ParcelableDevice device = filled(new ParcelableDevice("uuid:nas", "NAS"));

        proxy.onDeviceAdded("MediaServer", device);
        // A null device must arrive as null, not as an empty object.
        proxy.onDeviceRemoved("MediaServer", null);
        assertEquals("added MediaServer", calls.get(0));
        assertWhole(device, calls.get(1));
        // Entries 2 and 3 hold the removal call: its text and the null device.
        assertEquals(Arrays.asList("removed MediaServer", null), calls.subList(2, 4));
    }

    @Test
    public void listenerAndCallbackProxiesReachTheirStubs() throws Exception {
        final List<String> calls = new ArrayList<>();
        IStreamServiceListener listener = new StreamServiceListenerProxy(new IStreamServiceListener.Stub() {
            @Override public void onStreamFailed(int errorCode) { calls.add("failed " + errorCode); }
            @Override public void onStreamStarted() { calls.add("started"); }
            @Override public void onStreamStopped() { calls.add("stopped"); }
            @Override public void onWiFiConnected(boolean connected) { calls.add("wifi " + connected); }
        });
        IMultimediaServiceCallback callback = new MultimediaServiceCallbackProxy(new IMultimediaServiceCallback.Stub() {
            @Override public void update() { calls.add("update"); }
            @Override public void updateProgress(int progress) { calls.add("progress " + progress); }
            @Override public void mediaPlayError(int errorCode, String errorDes) { calls.add("error " + errorCode + " " + errorDes); }
            @Override public void stopStreamService() { calls.add("stop"); }
        });

        // The calls are synchronous, so the list fills in exactly this order.
        listener.onStreamFailed(7);
        listener.onStreamStarted();
        listener.onStreamStopped();
        listener.onWiFiConnected(true);
        callback.update();
        callback.updateProgress(42);
        callback.mediaPlayError(3, "no codec");
        callback.stopStreamService();
        // The order mixes both proxies; for example, 3 and "no codec" must reach mediaPlayError in
        // their own places.
        assertEquals(Arrays.asList("failed 7", "started", "stopped", "wifi true",
                "update", "progress 42", "error 3 no codec", "stop"), calls);
    }
}
