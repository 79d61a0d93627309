package d.b.k;

import com.peldaren.airstreamlib.upnp.av.format.Format;
import com.peldaren.airstreamlib.upnp.av.format.Header;

import dlna.sdk.core.upnp.Device;
import dlna.sdk.core.upnp.server.didl.DidlProperty;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import dlna.sdk.core.upnp.server.didl.media.DidlMediaObject;
import dlna.sdk.core.xml.DidlAttribute;

import lib.stream.server.upnp.device.ControlPoint;

import java.util.Arrays;
import java.util.Vector;

/**
 * The resources (res) of media items: those of the local server's items, and their adaptation to
 * the renderer an item is sent to.
 */
public class MediaResources {
    /**
     * DLNA.ORG_FLAGS of a streamed resource (video, audio) and of an image.
     */
    private static final String STREAMING_FLAGS = "01700000000000000000000000000000";
    /**
     * The flags are chosen by the mime type prefix alone: any "image..." type gets these, every
     * other type gets STREAMING_FLAGS.
     */
    private static final String INTERACTIVE_FLAGS = "00D00000000000000000000000000000";

    /**
     * Gives a local item (its file, format and id set) its res on the server:
     * http://host:port/DMSContent/id.suffix with the protocolInfo of its format
     * (http-get:*:mime:DLNA.ORG_PN=...;DLNA.ORG_OP=01;...), followed by the extra attributes
     * (size, duration, resolution...).
     */
    public static void addServerResource(DidlItem item, ControlPoint server, Vector extra) {
        Format format = item.format;
        String suffix = Header.getSuffix(item.file);
        // The suffix is appended only when the file has one: id 12 with "mp4" gives
        // .../DMSContent/12.mp4, and with no suffix .../DMSContent/12.
        String url = "http://" + server.getHost() + ":" + server.getHttpPort() + "/DMSContent/" + item.getId()
                + (suffix.length() > 0 ? "." + suffix : "");
        // Without a profile the field starts at DLNA.ORG_OP=01, e.g.
        // "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=...".
        String features = (format.profile != null ? "DLNA.ORG_PN=" + format.profile + ";" : "")
                + "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS="
                + (format.mimeType.startsWith("image") ? INTERACTIVE_FLAGS : STREAMING_FLAGS);
        DidlProperty res = new DidlProperty("res", url);
        res.setAttribute("protocolInfo", "http-get:*:" + format.mimeType + ":" + features);
        if (extra != null) {
            res.attributes.addAll(extra);
        }
        item.properties.add(res);
    }

    /**
     * Adapts an item's resources to the renderer before they are sent to it. An Xbox takes AVI
     * only as video/avi. A renderer in compatMode (Panasonic, Sony) refuses a res whose
     * DLNA.ORG_PN is not among the profiles of its sink protocol info, so there the profile is
     * left out. The extra attributes, when given, are set on every res.
     */
    public static void adaptForRenderer(DidlMediaObject item, Device renderer, Vector extra) {
        for (Object obj : item.getProperties("res")) {
            DidlProperty res = (DidlProperty) obj;
            DidlAttribute info = res.getAttribute("protocolInfo");
            // The limit of 4 keeps any further colons inside the fourth field. A protocolInfo that
            // is missing or has fewer fields is left as it is, but the extra attributes are still
            // set.
            String[] fields = info != null && info.value != null ? info.value.split(":", 4) : new String[0];
            if (fields.length == 4) {
                if (renderer.isXbox && fields[2].equals("video/x-msvideo")) {
                    fields[2] = "video/avi";
                }
                if (renderer.compatMode && fields[3].startsWith("DLNA.ORG_PN=")) {
                    int end = fields[3].indexOf(';');
                    // The profile is the whole token: "DLNA.ORG_PN=AVC;DLNA.ORG_OP=01" gives
                    // "DLNA.ORG_PN=AVC", and the sink list must hold that exact token between
                    // commas, colons or semicolons.
                    String profile = end == -1 ? fields[3] : fields[3].substring(0, end);
                    if (renderer.sinkProtocolInfo == null
                            || !Arrays.asList(renderer.sinkProtocolInfo.split("[,:;]")).contains(profile)) {
                        // When the profile was the only token, "*" keeps the fourth field from
                        // being empty; otherwise the fields after the first ';' remain.
                        fields[3] = end == -1 ? "*" : fields[3].substring(end + 1);
                    }
                }
                // The value is rebuilt even when no field changed, which leaves it unchanged.
                info.value = fields[0] + ":" + fields[1] + ":" + fields[2] + ":" + fields[3];
            }
            if (extra != null) {
                for (Object attr : extra) {
                    res.setAttribute(((DidlAttribute) attr).name, ((DidlAttribute) attr).value);
                }
            }
        }
    }
}
