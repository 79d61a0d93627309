package lib.stream.server.upnp.device.directory;

import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.DidlObject;

import lib.media.upnp.stack.server.stats.MediaCounts;

import java.util.Set;
import java.util.Vector;

/**
 * The content of the local server's ContentDirectory: the tree under the root container "0"
 * (the category directories Videos "5", Music "11" and Photos "22"), and the now-playing
 * container, which is not under the root but is browsed by its own id (10, 18 or 27).
 */
public class MediaDirectory {
    public DidlContainer rootContainer = new DidlContainer();
    /**
     * The category directories (app.upnp.media.MediaDirectory) the server took, loaded by
     * refresh().
     */
    public Vector entries = new Vector();
    public DidlContainer nowPlaying = new DidlContainer();
    /**
     * The SystemUpdateID, raised by each change of the content.
     */
    public int systemUpdateId;

    public MediaDirectory() {
        rootContainer.setAttribute("id", "0");
        rootContainer.setAttribute("parentID", "-1");
        rootContainer.setTitle("root");
        rootContainer.setProperty("upnp:class", "object.container");
        // Points at the root as its parent although the root does not hold it as a child, so tree
        // walks and counts never reach it; findObject looks it up on its own.
        nowPlaying.setAttribute("parentID", "0");
    }

    /**
     * Loads every category directory not loaded yet, then counts the content anew.
     */
    public void refresh() {
        // Every element must be an app.upnp.media.MediaDirectory, or the cast throws
        // ClassCastException.
        for (Object entry : entries) {
            ((app.upnp.media.MediaDirectory) entry).updateDir(0);
        }
        update();
    }

    /**
     * Raises the SystemUpdateID and counts what each category holds into MediaCounts.
     */
    public void update() {
        // Raised before counting, so every call changes the id even when nothing changed. At
        // Integer.MAX_VALUE it wraps to a negative value.
        systemUpdateId++;
        count("5", MediaCounts.videoItems, MediaCounts.videoContainers);
        count("11", MediaCounts.audioItems, MediaCounts.audioContainers);
        count("22", MediaCounts.imageItems, MediaCounts.imageContainers);
    }

    /**
     * The object of that id in the tree or in the now-playing container, or null.
     */
    public DidlObject findObject(String id) {
        // The tree is searched first, so an id found in both places resolves to the tree's object.
        DidlObject found = rootContainer.findObject(id);
        return found != null ? found : nowPlaying.findObject(id);
    }

    /**
     * The sets are cleared first, so a missing category leaves them empty rather than holding the
     * last count.
     */
    private void count(String categoryId, Set items, Set containers) {
        items.clear();
        containers.clear();
        DidlObject category = rootContainer.findObject(categoryId);
        if (category != null) {
            collect(category, items, containers);
        }
    }

    /**
     * Recurses once per nesting level. The container passed in is not itself added. The sets drop
     * repeated ids.
     */
    private static void collect(DidlObject container, Set items, Set containers) {
        for (int i = 0; i < container.getChildCount(); i++) {
            DidlObject child = container.getChild(i);
            if (child instanceof DidlContainer) {
                containers.add(child.getId());
                collect(child, items, containers);
            } else {
                items.add(child.getId());
            }
        }
    }
}
