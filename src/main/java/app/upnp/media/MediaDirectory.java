package app.upnp.media;

import dlna.sdk.core.upnp.server.didl.DidlContainer;

import lib.stream.server.upnp.device.ControlPoint;

import java.util.List;

/**
 * A top-level category of the phone's content tree (videos, music, photos), filled from the media
 * library by updateDir.
 */
public abstract class MediaDirectory extends DidlContainer {
    /**
     * The sub-containers added with addContainer. They are the directory's children, so clearing
     * the cache before a rebuild empties the directory.
     */
    public List cache = children;
    /**
     * The local server the resource URLs point at; set when the server takes the directory.
     */
    public ControlPoint server;
    /**
     * Sort order of the last load: 0 as the library gives it, 1 by path, 2 by size.
     */
    public int sortMode;

    public MediaDirectory(String title) {
        setTitle(title);
    }

    /**
     * Loads the library into the sub-containers. Mode 0 keeps a tree already loaded; any other
     * mode reloads it. Returns whether the directory is loaded.
     */
    public abstract boolean updateDir(int sortMode);

    /**
     * Loads the library again, in the sort order of the last load (a mode other than 0, 1 and 2
     * when that was the library's own order), and tells the server's content directory.
     */
    public void refresh() {
        // Mode 0 would keep the loaded tree, so -1 forces a reload in the library's own order.
        updateDir(sortMode != 0 ? sortMode : -1);
        // Without a server, only the directory itself is rebuilt.
        if (server != null) {
            server.mediaDirectory.update();
        }
    }

    public void addContainer(DidlContainer container) {
        // Children and cache are the same list, so the container appears in both.
        addChild(container);
    }

    public int getFolderClass() {
        return 0;
    }

    public boolean isSortable() {
        return false;
    }

    public boolean isFilterable() {
        return false;
    }

    public boolean isSearchable() {
        return false;
    }

    public boolean isRefreshable() {
        return false;
    }

    /**
     * DLNA profile of the thumbnails served under /DMSContent/tn/.
     */
    public static String getProfileId() {
        return "JPEG_TN";
    }

    /**
     * URL of the default album art on the server, for tracks without art of their own.
     */
    public static String buildArtUri(ControlPoint server) {
        return "http://" + server.getHost() + ":" + server.getHttpPort() + "/DMSContent/tn/default.jpg";
    }
}
