/*
 * Runs a local MediaRenderer and a UpnpControlPoint on the loopback address and follows one
 * renderer through discovery, SOAP control and removal. The listener's callbacks feed two blocking
 * queues, and poll drains them with a deadline, so discovery and byebye are awaited rather than
 * assumed. After discovery, each service's SCPD is fetched and parsed onto its service data before
 * any action is looked up. SetVolume and GetVolume then round-trip a value, Seek without media
 * gives a fault, and after stop the device is gone and a repeated post fails to connect.
 */
package dlna.sdk.core.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dlna.sdk.core.net.Constants;
import dlna.sdk.core.upnp.event.ControlPointListener;

import host.renderer.MediaRenderer;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UpnpControlPointTest {
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";

    @Test
    public void findsTheRendererControlsItAndLosesItOnByebye() throws Exception {
        // Set before tv.start and cp.init, so both the renderer and the control point run after
        // the address is loopback.
        Constants.serverIp = "127.0.0.1";
        BlockingQueue<Device> added = new LinkedBlockingQueue<>();
        BlockingQueue<Device> removed = new LinkedBlockingQueue<>();
        MediaRenderer tv = new MediaRenderer("Control Point Test TV");
        UpnpControlPoint cp = new UpnpControlPoint();
        // Registered before cp.start, so a deviceAdded fired by the first search cannot be missed.
        cp.deviceChangeListeners.add(new ControlPointListener() {
            public void deviceAdded(Device d) {
                added.add(d);
            }

            public void deviceRemoved(Device d) {
                removed.add(d);
            }
        });
        tv.start();
        cp.init();
        try {
            cp.start(); // the TV's ssdp:alive went out before: found by the M-SEARCH
            Device d = poll(added, tv.udn);
            assertEquals(MediaRenderer.DEVICE_TYPE, d.getDeviceType());
            assertEquals(tv.getDescriptionUrl(), d.getLocation());
            assertEquals(3, d.getServiceList().size());
            for (Object s : d.getServiceList()) { // as MediaController.deviceAdded does
                Service2 srv = (Service2) s;
                // The SCPD location is resolved against the device's description URL, so a
                // relative path such as "/x.xml" becomes absolute on the renderer's host.
                try (InputStream in = new URL(new URL(d.getLocation()), srv.getDescriptionUrl()).openStream()) {
                    // The parsed SCPD is stored on the service data before the getAction calls
                    // below read the service.
                    srv.getServiceData().node = ParserFactory.getParser().parse(in);
                }
            }

            Action set = d.getService(RC).getAction("SetVolume");
            set.getArgument("InstanceID").setValue("0");
            set.getArgument("Channel").setValue("Master");
            // The volume goes in through the int overload; GetVolume reading back 37 shows the
            // renderer kept the value, not just that the call returned.
            set.setArgumentValue("DesiredVolume", 37);
            assertTrue(set.postControlAction());
            // A successful post leaves status code 0.
            assertEquals(0, set.getStatus().code);
            Action get = d.getService(RC).getAction("GetVolume");
            get.getArgument("InstanceID").setValue("0");
            get.getArgument("Channel").setValue("Master");
            assertTrue(get.postControlAction());
            assertEquals(37, get.getArgumentIntegerValue("CurrentVolume"));

            Action seek = d.getService("urn:schemas-upnp-org:service:AVTransport:1").getAction("Seek");
            seek.getArgument("InstanceID").setValue("0");
            seek.getArgument("Unit").setValue("REL_TIME");
            seek.getArgument("Target").setValue("0:00:10");
            assertFalse(seek.postControlAction()); // no media: a UPnP fault
            assertEquals(701, seek.getStatus().code);

            tv.stop(); // ssdp:byebye
            // The removal callback must report the same device object equality as the one added,
            // not merely one with the same UDN.
            assertEquals(d, poll(removed, tv.udn));
            assertTrue(cp.getDevice(tv.udn) == null);
            // The renderer's HTTP side is down after stop, so reposting the earlier GetVolume
            // fails at connect time and its status code maps to "Connect Failed".
            assertFalse(get.postControlAction());
            assertEquals("Connect Failed", ErrorMessages.getMessage(get.getStatus().code));
        } finally {
            // Stops again even though stop ran above, so a failed assertion before the byebye
            // still shuts the renderer down.
            tv.stop();
            cp.stop();
        }
    }

    // The next device with that UDN within 10 s (other tests' devices may show up too).
    private static Device poll(BlockingQueue<Device> queue, String udn) throws InterruptedException {
        // The deadline is fixed once, so skipped devices with other UDNs eat into the same 10 s;
        // for example, a foreign device arriving at 3 s leaves the next poll about 7000 ms.
        long end = System.currentTimeMillis() + 10000;
        Device d;
        do {
            d = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        } while (d != null && !udn.equals(d.getUdn()));
        // Reached with null only after a timeout, which fails with the UDN in the message.
        assertNotNull("no device " + udn, d);
        return d;
    }
}
