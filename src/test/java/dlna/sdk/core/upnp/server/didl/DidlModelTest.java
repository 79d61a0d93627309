/*
 * Exercises the DIDL-Lite model three ways: a Browse result string parsed into a DidlResult tree
 * whose nodes are loaded into a container, an item and a result list; containers built in memory
 * with one object shared between two parents; and a container serialized with toXml and parsed
 * back. Parsed DidlResult nodes are the common input to each load call, and the parser must reject
 * unclosed markup with DidlParseException.
 */
package dlna.sdk.core.upnp.server.didl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import dlna.sdk.core.upnp.ParserFactory;
import dlna.sdk.core.upnp.controller.item.DidlItem;
import dlna.sdk.core.xml.DidlResult;
import dlna.sdk.core.xml.parser.DidlParseException;

import org.junit.Test;

import java.util.ArrayList;

public class DidlModelTest {

    /**
     * One container and one item with two res elements; "&amp;" checks entity decoding and the
     * newline puts text between the two elements.
     */
    static final String BROWSE_RESULT = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
            + "<container id=\"7\" parentID=\"0\" restricted=\"1\" childCount=\"3\">"
            + "<dc:title>Rock &amp; Roll</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>\n"
            + "<item id=\"7$1\" parentID=\"7\" restricted=\"1\"><dc:title>Song</dc:title>"
            + "<upnp:class>object.item.audioItem.musicTrack</upnp:class><upnp:artist>Band</upnp:artist>"
            + "<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MP3\" size=\"4000\" duration=\"0:03:20.000\">http://10.0.0.2/a.mp3</res>"
            + "<res protocolInfo=\"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_TN\">http://10.0.0.2/a.jpg</res></item></DIDL-Lite>";

    @Test
    public void browseResultParsesIntoTheObjectsTheControlPointReads() throws Exception {
        DidlResult root = ParserFactory.getParser().parse(BROWSE_RESULT);
        assertEquals("DIDL-Lite", root.name);
        // Only the container and the item count; the newline text between them is not a child.
        assertEquals(2, root.getChildCount());

        DidlContainer folder = new DidlContainer();
        folder.load((DidlResult) root.children.get(0));
        assertEquals("7", folder.getId());
        assertEquals("Rock & Roll", folder.getTitle());
        // childCount is read as an int from the attribute ("3"), though this document nests no
        // children inside the container.
        assertEquals(3, folder.getChildCountAttribute());

        DidlItem song = new DidlItem();
        // getChild finds the first child by element name, here the item after the container.
        song.load(root.getChild("item"));
        assertEquals("7$1", song.getId());
        assertEquals("7", song.getParentId());
        assertEquals("Song", song.getTitle());
        assertEquals("Band", song.getProperty("upnp:artist").value);
        // Both res elements come back in document order, so index 0 is the MP3 with size and
        // duration.
        ArrayList res = song.getProperties("res");
        assertEquals(2, res.size());
        DidlProperty first = (DidlProperty) res.get(0);
        assertEquals("4000", first.getAttribute("size").value);
        assertEquals("0:03:20.000", first.getAttribute("duration").value);
        // Both the MIME type and the URL come from the first res: its protocolInfo
        // "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3" yields "audio/mpeg" in the third colon-separated
        // field.
        assertEquals("audio/mpeg", song.getMimeType());
        assertEquals("http://10.0.0.2/a.mp3", song.getUrl());

        // BrowseMetadata: the one object becomes the list itself, not its child
        DidlResultList list = new DidlResultList();
        list.load(root);
        assertEquals("7", list.getId());
        // The list takes the container's id and holds no children of its own here.
        assertEquals(0, list.getChildCount());

        // The item and DIDL-Lite elements are never closed, so parsing throws instead of returning
        // a partial tree.
        assertThrows(DidlParseException.class, () -> ParserFactory.getParser().parse("<DIDL-Lite><item>"));
    }

    @Test
    public void sharedChildStaysInEveryContainerAndIsFoundBelowTheRoot() {
        DidlContainer root = new DidlContainer();
        DidlContainer all = new DidlContainer();
        DidlContainer folder = new DidlContainer();
        all.setAttribute("id", "9");
        folder.setAttribute("id", "f");
        root.addChild(all);
        root.addChild(folder);
        DidlObject item = new DidlObject();
        item.setAttribute("id", "v1");
        all.addChild(item);
        // The same object is added to a second container without being copied or removed from the
        // first.
        folder.addChild(item);

        assertSame(item, all.getChild(0));
        assertSame(item, folder.getChild(0));
        // parent stays the first container the item joined; the second addChild does not move it.
        assertSame(all, item.parent);
        // findObject searches below the root through its child containers, so "v1" is found inside
        // "all".
        assertSame(item, root.findObject("v1"));
        // An unknown id gives null, not an exception.
        assertNull(root.findObject("v2"));
    }

    @Test
    public void toXmlEscapesTextAndReadsBackAsDidlLite() throws Exception {
        DidlContainer folder = new DidlContainer();
        folder.setAttribute("id", "10");
        // The title holds &, a double quote, < and >, each of which must be escaped in the XML.
        folder.setTitle("Tom & \"Jerry\" <1>");
        DidlObject item = new DidlObject();
        item.setAttribute("id", "a1");
        // The & in the query string checks escaping of element text as well as of attributes.
        item.addProperty("res", "http://h/x?a=1&b=2");
        item.setPropertyAttribute("res", "protocolInfo", "http-get:*:video/mp4:*");
        folder.addChild(item);

        // toXml writes the container and its child as sibling elements, so the parsed root holds
        // the container at index 0 and the item at index 1.
        DidlResult root = ParserFactory.getParser().parse(folder.toXml());
        DidlResult c = (DidlResult) root.children.get(0);
        DidlResult i = (DidlResult) root.children.get(1);
        assertEquals("container", c.name);
        // childCount is written from the container's one child, not set by hand.
        assertEquals("1", c.getAttributeValue("childCount"));
        assertEquals("Tom & \"Jerry\" <1>", c.getChild("dc:title").value);
        assertEquals("item", i.name);
        // parentID comes from the enclosing container's id "10", and restricted is written as "1"
        // though it was never set.
        assertEquals("10", i.getAttributeValue("parentID"));
        assertEquals("1", i.getAttributeValue("restricted"));
        assertEquals("http://h/x?a=1&b=2", i.getChild("res").value);
        assertEquals("http-get:*:video/mp4:*", i.getChild("res").getAttributeValue("protocolInfo"));
    }
}
