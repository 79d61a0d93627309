/*
 * Starts a ControlPoint media server from the app's asset XML with a folder of three temporary
 * clips, then talks to it as a client would over HTTP and SSDP. The server's port allocator and
 * search socket are opened and started by hand, with the server as listener on each, before any
 * request is sent; server.stop in finally ends the run. The requests check Browse paging and a
 * Browse fault for an unknown id, a 416 answer to a range past a file's end, and a unicast reply
 * to a multicast M-SEARCH. soap builds each Browse envelope and returns the response or fault
 * element.
 */
package lib.stream.server.upnp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import d.b.k.MediaResources;
import dlna.sdk.core.upnp.ParserFactory;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import dlna.sdk.core.xml.DidlResult;

import lib.media.upnp.stack.ssdp.SsdpRequest;
import lib.stream.server.http.PortAllocator;
import lib.stream.server.upnp.search.SearchSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ControlPointTest {
    private static final String CD = "urn:schemas-upnp-org:service:ContentDirectory:1";

    @Test
    public void pagesChildrenRejectsUnknownObjectsAndBadRangesAndAnswersSearches() throws Exception {
        // The device description and both service descriptions are read from the app's assets as
        // UTF-8 strings.
        ControlPoint server = new ControlPoint(asset("description.xml"), asset("services/ContentDirectory.xml"),
                asset("services/ConnectionManager.xml"));
        DidlContainer videos = new DidlContainer();
        videos.setAttribute("id", "5");
        // Hung below the root container with id "5", the ObjectID the Browse below asks for.
        server.mediaDirectory.rootContainer.addChild(videos);
        for (int n = 0; n < 3; n++) {
            DidlItem item = new DidlItem();
            // Each clip is 100 bytes, so valid byte offsets run from 0 to 99, which the range
            // check below relies on.
            item.file = File.createTempFile("clip" + n, ".mp4");
            Files.write(item.file.toPath(), new byte[100]);
            item.format = server.formatRegistry.getFormat(item.file, "object.item.videoItem");
            item.setAttribute("id", "v" + n);
            // The resource is added before the item joins the container.
            MediaResources.addServerResource(item, server, null);
            videos.addChild(item);
        }
        PortAllocator http = server.getPortAllocator();
        // Tries the configured port, then each next port until open succeeds; base below is built
        // from the port that opened.
        while (!http.open(server.getHttpPort())) {
            server.setHttpPort(server.getHttpPort() + 1);
        }
        // The server becomes the request listener before start, so no request arrives unhandled.
        http.addRequestListener(server);
        http.start();
        // Given the loopback address and the standard SSDP multicast group.
        SearchSocket ssdp = new SearchSocket("127.0.0.1", "239.255.255.250");
        server.getSearchSocketGroup().add(ssdp);
        ssdp.listeners.add(server);
        ssdp.thread = new Thread(ssdp);
        ssdp.thread.start();
        try {
            String base = "http://127.0.0.1:" + server.getHttpPort();
            // StartingIndex 1 and RequestedCount 1 over items v0, v1 and v2 return one row out of
            // 3 matches, and that row is v1, since indexes count from 0.
            DidlResult page = soap(base, "5", "BrowseDirectChildren", 1, 1, 200);
            assertEquals("1", page.getChild("NumberReturned").value);
            assertEquals("3", page.getChild("TotalMatches").value);
            // Result carries the DIDL-Lite as text, which is parsed a second time.
            DidlResult didl = ParserFactory.getParser().parse(page.getChild("Result").value);
            assertEquals("v1", ((DidlResult) didl.children.get(0)).getAttributeValue("id"));
            soap(base, "nothing", "BrowseMetadata", 0, 0, 500); // UPnP error 701

            HttpURLConnection range = (HttpURLConnection) new URL(base + "/DMSContent/v2.mp4").openConnection();
            range.setRequestProperty("Range", "bytes=100-");
            assertEquals(416, range.getResponseCode());
            assertEquals("bytes */100", range.getHeaderField("Content-Range"));

            // Bound to an ephemeral loopback port; the 5 s timeout makes receive throw instead of
            // hanging when no reply comes.
            try (DatagramSocket searcher = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
                searcher.setSoTimeout(5000);
                byte[] search = new SsdpRequest("urn:schemas-upnp-org:device:MediaServer:1", 1).toString()
                        .getBytes(StandardCharsets.UTF_8);
                // Port 1900 is the standard SSDP port, sent to the multicast group.
                searcher.send(new DatagramPacket(search, search.length, InetAddress.getByName("239.255.255.250"), 1900));
                String text;
                do { // other servers on 127.0.0.1 may answer too
                    DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                    searcher.receive(answer);
                    text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                } while (!text.contains("LOCATION: " + base + "/description.xml"));
                // The reply text is the failure message; USN must be the server's UDN joined to
                // the device type with "::".
                assertTrue(text, text.startsWith("HTTP/1.1 200 OK")
                        && text.contains("USN: " + server.getUdn() + "::urn:schemas-upnp-org:device:MediaServer:1"));
            }
        } finally {
            server.stop();
        }
    }

    private static String asset(String name) throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        try (InputStream in = assets.open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // The Browse response element, or for a fault the UPnPError element with its errorCode 701.
    private static DidlResult soap(String base, String id, String flag, int start, int count, int status) throws Exception {
        // ObjectID and BrowseFlag are inserted without escaping, which holds for the plain ids
        // used here; Filter is * and SortCriteria is empty.
        String body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:Browse xmlns:u=\"" + CD + "\"><ObjectID>" + id + "</ObjectID><BrowseFlag>" + flag
                + "</BrowseFlag><Filter>*</Filter><StartingIndex>" + start + "</StartingIndex><RequestedCount>" + count
                + "</RequestedCount><SortCriteria></SortCriteria></u:Browse></s:Body></s:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/services/ContentDirectory/control").openConnection();
        // setDoOutput makes HttpURLConnection send a POST with this body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request, so the status is checked before any body is read.
        assertEquals(status, c.getResponseCode());
        // For status 400 and above, HttpURLConnection's getInputStream throws, so a fault body is
        // read from getErrorStream.
        DidlResult envelope = ParserFactory.getParser().parse(status == 200 ? c.getInputStream() : c.getErrorStream());
        // The first element of s:Body is the Browse response or, for a fault, the s:Fault element.
        DidlResult answer = (DidlResult) envelope.getChild("s:Body").children.get(0);
        if (status != 200) {
            DidlResult error = answer.getChild("detail").getChild("UPnPError");
            assertEquals("701", error.getChild("errorCode").value);
            return error;
        }
        return answer;
    }
}
