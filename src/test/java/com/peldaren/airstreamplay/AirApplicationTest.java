/*
 * Runs under Robolectric and checks that the application object serves as the context that
 * MediaUtils uses to resolve string resources. It also checks that socketConnectTest reports
 * whether a TCP connection opens to the host and port of a device's description URL.
 */
package com.peldaren.airstreamplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldaren.airstreamlib.service.ParcelableDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class AirApplicationTest {
    @Test
    public void theApplicationIsTheContextForStrings() {
        assertSame(RuntimeEnvironment.getApplication(), AirApplication.getContext());
        assertEquals("My network", MediaUtils.getString(R.string.my_network));
    }

    @Test
    public void aMediaServerIsReachableAtItsDescriptionAddress() throws Exception {
        // Port 0 lets the system choose a free port, the backlog is 1, and the socket binds to
        // loopback, so the probe never leaves the machine.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ParcelableDevice device = new ParcelableDevice("uuid:nas", "NAS",
                "http://127.0.0.1:" + server.getLocalPort() + "/description.xml");
        assertTrue(AirApplication.getInstance().socketConnectTest(device.address));
        server.close();
        // Once the listener is closed, the same address must refuse the connection and the probe
        // must return false.
        assertFalse(AirApplication.getInstance().socketConnectTest(device.address));
    }
}
