package dlna.sdk.core.upnp.server.didl.media;

import com.peldaren.airstreamlib.upnp.av.format.Format;

import dlna.sdk.core.upnp.server.didl.DidlProperty;

import java.io.File;

/**
 * An item of this phone's content tree, served from a local file.
 */
public class DidlItem extends DidlMediaObject {
    public File file;
    public Format format;
    /**
     * The id of the file's row in the media library.
     */
    public long entryId;
    /**
     * The item's dc:date, kept here as it is set.
     */
    public String date;

    /**
     * date follows only this method. load and addProperty("dc:date") leave it unchanged.
     */
    @Override
    public void setProperty(String name, String value) {
        super.setProperty(name, value);
        if (name.equals("dc:date")) {
            date = value;
        }
    }

    /**
     * The first upnp:artist, or null.
     */
    public String getArtist() {
        DidlProperty prop = getProperty("upnp:artist");
        return prop != null ? prop.value : null;
    }
}
