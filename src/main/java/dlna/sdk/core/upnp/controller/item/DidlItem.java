package dlna.sdk.core.upnp.controller.item;

import dlna.sdk.core.upnp.server.didl.media.DidlMediaObject;

/**
 * An item listed by a remote media server.
 */
public class DidlItem extends DidlMediaObject {

    /**
     * Null when the server's element carried no parentID attribute.
     */
    public String getParentId() {
        return getAttributeValue("parentID");
    }
}
