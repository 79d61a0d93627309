/*
 * Tests StreamService directly through its binder, without the controller, over HTTP and SSDP on
 * loopback. The first test fills a temporary folder, joins the SSDP multicast group, starts the
 * service and waits for it to report, then starts sharing and checks the device description, SOAP
 * browsing of the content directory, full and ranged downloads of a clip, and the byebye sent when
 * sharing stops. The second rebuilds the media server twice and checks that its UDN is generated,
 * not taken from the description asset, and kept between builds. Helpers send the SOAP request,
 * fetch bodies and wait for the byebye.
 */
package com.peldaren.airstreamplay.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peldaren.airstreamplay.AppHost;

import dlna.sdk.core.upnp.ParserFactory;
import dlna.sdk.core.xml.DidlResult;

import host.media.MediaLibraryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StreamServiceTest {
    /**
     * The ContentDirectory service type, used as the SOAP body's namespace and in the SOAPACTION
     * header.
     */
    private static final String CD = "urn:schemas-upnp-org:service:ContentDirectory:1";

    @Test
    public void sharesTheLibraryOverUpnpAndSaysByebye() throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        byte[] clip = new byte[1000];
        // Each byte holds its index modulo 256, so a range read from the wrong offset would not
        // match.
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
        Files.write(new File(dir, "clip.mp4").toPath(), clip);
        // A second file of 300 bytes, so the library holds more than the video.
        Files.write(new File(dir, "song.mp3").toPath(), new byte[300]);
        System.setProperty(MediaLibraryProvider.MEDIA_DIR_PROPERTY, dir.getPath());
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        // The standard SSDP multicast address and port.
        InetSocketAddress group = new InetSocketAddress(InetAddress.getByName("239.255.255.250"), 1900);
        MulticastSocket ssdp = new MulticastSocket(group);
        // Joined on the loopback interface, where the test expects the service's announcements.
        ssdp.joinGroup(group, NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")));
        // Each receive gives up after 5 s, which also ends byebyeOf's wait.
        ssdp.setSoTimeout(5000);

        StreamService service = Robolectric.buildService(StreamService.class).create().get();
        // The binder is cast to its class and used in-process, so calls go straight to the
        // service.
        StreamService.StreamServiceBinder binder = (StreamService.StreamServiceBinder) service.onBind(new Intent());
        CountDownLatch started = new CountDownLatch(1);
        binder.registerSharingListener(new IStreamServiceListener.Default() {
            @Override
            public void onStreamStarted() {
                started.countDown();
            }
        });
        // The service reports back through the listener's onStreamStarted.
        binder.initialize();
        try {
            assertTrue(started.await(20, TimeUnit.SECONDS));
            assertNull(binder.getCurrentMediaServer()); // none browsed yet
            binder.startShare();
            assertTrue(binder.isSharing());
            // The server listens on loopback at a port the service chooses.
            String base = "http://127.0.0.1:" + binder.getServerPort();
            assertTrue(get(base + "/description.xml", null).contains("urn:schemas-upnp-org:device:MediaServer:1"));

            DidlResult root = browse(base, "0");
            // The root's children come back as 5, 11 and 22, in this order.
            assertEquals(Arrays.asList("5", "11", "22"), Arrays.asList(id(root, 0), id(root, 1), id(root, 2)));
            DidlResult videos = browse(base, "9"); // All Videos
            assertEquals(1, videos.getChildCount());
            // The first child's res element holds the download URL.
            String url = ((DidlResult) videos.children.get(0)).getChild("res").value;
            // ISO-8859-1 maps each byte to one char and back, so the string round-trips all 1000
            // bytes exactly.
            assertArrayEquals(clip, get(url, null).getBytes(StandardCharsets.ISO_8859_1));
            HttpURLConnection range = (HttpURLConnection) new URL(url).openConnection();
            // Asks for bytes 100 to 199 inclusive, that is 100 bytes.
            range.setRequestProperty("Range", "bytes=100-199");
            // 206 Partial Content, with the range and the total size of 1000 in Content-Range.
            assertEquals(206, range.getResponseCode());
            assertEquals("bytes 100-199/1000", range.getHeaderField("Content-Range"));
            // copyOfRange's end is exclusive, so 200 matches the inclusive 199.
            assertArrayEquals(Arrays.copyOfRange(clip, 100, 200), read(range.getInputStream()));

            binder.stopSharing();
            assertFalse(binder.isSharing());
            // The byebye must name the server's UDN.
            assertTrue(byebyeOf(ssdp, service.mediaDevice.getUdn()));
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test; the
            // socket is closed too.
            binder.stopSharing();
            ssdp.close();
        }
    }

    @Test
    public void servesAUdnOfItsOwnThatARebuiltServerKeeps() throws Exception {
        AppHost.library("clip.mp4");
        StreamService service = Robolectric.buildService(StreamService.class).create().get();
        // onBind is called once before the servers are built; its binder is not used here.
        service.onBind(new Intent());
        String[] udns = new String[2];
        for (int i = 0; i < udns.length; i++) {
            StreamService.initServer(service); // a new device from description.xml each time
            try {
                // Reads the description from the new server's own HTTP port.
                String description = get("http://127.0.0.1:" + service.mediaDevice.getHttpPort() + "/description.xml", null);
                // The UDN is the text of device/UDN in the description.
                udns[i] = ParserFactory.getParser().parse(description).getChild("device").getChild("UDN").value;
            } finally {
                // Stops each server before the next one is built.
                service.stopMediaServer();
            }
        }
        assertTrue(udns[0].startsWith("uuid:"));
        // The asset's text does not contain the UDN, so the UDN served is not copied from the
        // asset.
        assertFalse(service.stringContentsOfAsset(StreamService.DESCRIPTION_FILENAME).contains(udns[0]));
        // Both builds serve the same UDN.
        assertEquals(udns[0], udns[1]);
    }

    /**
     * Reads the id attribute of the child at that index of the DIDL-Lite root.
     */
    private static String id(DidlResult didl, int index) {
        return ((DidlResult) didl.children.get(index)).getAttributeValue("id");
    }

    // The DIDL-Lite of a BrowseDirectChildren of the object, all children at once.
    private static DidlResult browse(String base, String objectId) throws Exception {
        // The object id goes into the XML unescaped, so it must not hold XML special characters.
        String soap = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:Browse xmlns:u=\"" + CD + "\"><ObjectID>" + objectId + "</ObjectID>"
                + "<BrowseFlag>BrowseDirectChildren</BrowseFlag><Filter>*</Filter><StartingIndex>0</StartingIndex>"
                + "<RequestedCount>0</RequestedCount><SortCriteria></SortCriteria></u:Browse></s:Body></s:Envelope>";
        // The SOAP control URL of the ContentDirectory service under the given base.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/services/ContentDirectory/control").openConnection();
        c.setDoOutput(true);
        // The SOAPACTION value is the quoted service type, a hash and the action name.
        c.setRequestProperty("SOAPACTION", "\"" + CD + "#Browse\"");
        c.getOutputStream().write(soap.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        DidlResult response = ParserFactory.getParser().parse(c.getInputStream());
        // The first child of the body is the Browse response.
        DidlResult browse = (DidlResult) response.getChild("s:Body").children.get(0);
        // Result holds the DIDL-Lite as text, which is parsed again into its own tree.
        return ParserFactory.getParser().parse(browse.getChild("Result").value);
    }

    private static String get(String url, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
        return new String(read(c.getInputStream()), StandardCharsets.ISO_8859_1);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    private static boolean byebyeOf(MulticastSocket ssdp, String udn) throws Exception {
        // 4096 bytes per packet; a longer message is cut at the buffer size.
        byte[] buffer = new byte[4096];
        long end = System.currentTimeMillis() + 5000;
        try {
            // Stops after 5 s of messages that do not match, such as alive notices or other
            // devices.
            while (System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                // Blocks until a packet arrives or the socket's 5 s timeout passes.
                ssdp.receive(packet);
                String message = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                // A match needs both the byebye NTS header and this UDN in the USN header.
                if (message.contains("NTS: ssdp:byebye") && message.contains("USN: " + udn)) {
                    return true;
                }
            }
        } catch (SocketTimeoutException e) {
            // none
        }
        // Reached when the deadline or the socket timeout passes with no match.
        return false;
    }
}
