package lib.media.upnp.stack.server.didl;

import dlna.sdk.core.upnp.server.didl.DidlObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A DIDL-Lite document of the objects in items, without their children, as a renderer takes it
 * for CurrentURIMetaData.
 */
public class DidlDocument {
    /**
     * Holds DidlObject entries.
     */
    public List items = new ArrayList();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(DidlObject.DIDL_LITE_START);
        // writeXml leaves out each item's children but fills in parentID, restricted and
        // childCount. An empty list gives an empty DIDL-Lite element.
        for (Object item : items) {
            ((DidlObject) item).writeXml(sb);
        }
        return sb.append("</DIDL-Lite>").toString();
    }
}
