package dlna.sdk.core.upnp;

import dlna.sdk.core.xml.DidlResult;

/**
 * One icon element of a device description (mimetype, width, height, depth, url).
 */
public class DeviceIcon {
    public DidlResult node;

    /**
     * Only the element is kept; its values are read again on each call.
     */
    public DeviceIcon(DidlResult node) {
        this.node = node;
    }

    /**
     * The icon's url as written, often relative to the description; null when missing.
     */
    public String getUrl() {
        // Before fetching, a relative url must be resolved against the device's getUrlBase.
        DidlResult url = node.getChild("url");
        return url != null ? url.value : null;
    }
}
