package dlna.sdk.core.upnp.server.didl.media;

import dlna.sdk.core.upnp.server.didl.DidlObject;
import dlna.sdk.core.upnp.server.didl.DidlProperty;
import dlna.sdk.core.xml.DidlAttribute;

/**
 * An item with media resources (res elements).
 */
public class DidlMediaObject extends DidlObject {

    /**
     * The content format of the first res, taken from its protocolInfo
     * ("http-get:*:video/mp4:DLNA.ORG_PN=..." gives "video/mp4"), or null.
     */
    public String getMimeType() {
        DidlProperty res = getProperty("res");
        if (res == null) {
            return null;
        }
        DidlAttribute info = res.getAttribute("protocolInfo");
        if (info == null || info.value == null) {
            return null;
        }
        // protocolInfo is protocol:network:contentFormat:additionalInfo, so index 2 is the content
        // format. Fewer than three fields gives null.
        String[] fields = info.value.split(":");
        return fields.length > 2 ? fields[2] : null;
    }

    /**
     * The URL of the first res, or null.
     */
    public String getUrl() {
        DidlProperty res = getProperty("res");
        return res != null ? res.value : null;
    }
}
