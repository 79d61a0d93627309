/*
 * Checks three parts of MediaController without a network: picking a server icon from a parsed
 * device description, paging through Browse results until the server stops giving rows, and
 * turning a local DIDL item into a MediaCategory row. Controllers are built with null arguments.
 * The paging test overrides browse so each call returns a canned DIDL-Lite page whose userData
 * carries the returned and total counts, and a flag switches it to returning null.
 */
package upnp.mediacontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.R;

import dlna.sdk.core.upnp.Device;
import dlna.sdk.core.upnp.ParserFactory;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import dlna.sdk.core.xml.DidlResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {
    /**
     * The device type passed to getDevices to ask for media servers.
     */
    static final String SERVER = "urn:schemas-upnp-org:device:MediaServer:1";

    /** A server whose icons are listed with and without a width. */
    @Test
    public void aServersIconIsOneWithAWidth() throws Exception {
        MediaController controller = new MediaController(null, null);
        // The first icon has no width and the second is 48 wide; only the second is expected.
        DidlResult description = ParserFactory.getParser().parse("<root><device><UDN>uuid:s</UDN><friendlyName>NAS</friendlyName>"
                + "<iconList><icon><url>/none.png</url></icon><icon><width>48</width><url>/small.png</url></icon></iconList></device></root>");
        controller.servers.put("uuid:s", new Device(description, "http://nas.local:8200/description.xml", null));
        ParcelableDevice[] servers = controller.getDevices(SERVER);
        assertEquals(1, servers.length);
        assertEquals("http://nas.local:8200/small.png", servers[0].iconUrl);
    }

    /**
     * A server that counts 5 matches but has only 2 rows to give, or whose browse comes to
     * nothing, lists what it gave or an error row.
     */
    @Test
    public void aBrowseEndsWhenTheServerGivesNoMoreRows() throws Exception {
        // Records the start index of each BrowseDirectChildren call.
        List<Integer> starts = new ArrayList<Integer>();
        // A one-element array, so the anonymous class can read a flag the test changes later.
        boolean[] failing = {false};
        MediaController controller = new MediaController(null, null) {
            @Override
            public DidlResult browse(Device server, String id, String flag, String filter, int start, int count, String sort) {
                if (failing[0]) {
                    return null; // a result that did not parse, with no action rejected
                }
                if (flag.equals("BrowseMetadata")) {
                    // Metadata for the root: one container, 1 returned of 1.
                    return page("<container id=\"0\"><dc:title>Root</dc:title></container>", 1, 1);
                }
                starts.add(start);
                // Fails on the tenth call, so a listing that keeps asking ends as a failure
                // instead of looping.
                assertTrue("asked again and again from " + start, starts.size() < 10);
                // Start 0 gives 2 of 5; any later start gives no rows though the total stays 5, so
                // the listing must stop after asking from 2, giving starts [0, 2].
                return start == 0 ? page("<item id=\"a\"><dc:title>A</dc:title></item><item id=\"b\"><dc:title>B</dc:title></item>", 2, 5) : page("", 0, 5);
            }
        };
        MediaCategory[] rows = controller.listCategories("0", false);
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(rows[0].title, rows[1].title));
        assertEquals(Arrays.asList(0, 2), starts);

        failing[0] = true;
        rows = controller.listCategories("0", false);
        // A null from every browse call gives one error row rather than an empty array or an
        // exception.
        assertEquals(1, rows.length);
        assertEquals(4, rows[0].type);
        assertEquals(MediaUtils.getString(R.string.browse_action_error), rows[0].title);
    }

    /**
     * Wraps the rows in DIDL-Lite and stores {returned, total} as userData; a parse failure
     * becomes an AssertionError, so browse overrides need no throws clause.
     */
    static DidlResult page(String rows, int returned, int total) {
        try {
            DidlResult page = ParserFactory.getParser().parse("<DIDL-Lite>" + rows + "</DIDL-Lite>");
            page.userData = new int[] {returned, total};
            return page;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A phone song whose library row gave no audio data is still listed, with no path. */
    @Test
    public void aLocalSongWithNoAudioDataIsListed() {
        // The song joins a container titled "All music" before conversion.
        DidlContainer music = new DidlContainer();
        music.setTitle("All music");
        DidlItem song = new DidlItem();
        song.setTitle("Tone");
        // The item has only a res URL with an audio/mpeg protocolInfo.
        song.setProperty("res", "http://127.0.0.1/tone.mp3");
        song.setPropertyAttribute("res", "protocolInfo", "http-get:*:audio/mpeg:*");
        music.addChild(song);
        MediaCategory row = new MediaController(null, null).toCategory(song);
        // Expects media type 2 for this item and a null path, as the item gives only a URL.
        assertEquals(2, row.mediaType);
        assertNull(row.path);
    }
}
