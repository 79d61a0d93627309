package lib.media.upnp.stack.server.stats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the local server shares, counted by the content directory each time it is refreshed: the
 * ids of the items and of the sub-containers under Videos, Music and Photos. An item listed in
 * several containers counts once.
 */
public class MediaCounts {
    /**
     * These are process-wide static sets with no synchronization. Adding an id already there
     * changes nothing.
     */
    public static Set imageItems = new HashSet();
    public static Set audioItems = new HashSet();
    public static Set videoItems = new HashSet();
    public static Set imageContainers = new HashSet();
    public static Set audioContainers = new HashSet();
    public static Set videoContainers = new HashSet();
    /**
     * The ids of the network items played or browsed, by the key they were counted under (their
     * URL).
     */
    public static Map networkItems = new HashMap();

    /**
     * The set for a key is made on first use. The same id counted twice under one key stays one
     * entry.
     */
    public static void addNetworkCount(String key, String id) {
        Set ids = (Set) networkItems.get(key);
        if (ids == null) {
            ids = new HashSet();
            networkItems.put(key, ids);
        }
        ids.add(id);
    }
}
