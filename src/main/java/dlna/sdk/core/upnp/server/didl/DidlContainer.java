package dlna.sdk.core.upnp.server.didl;

public class DidlContainer extends DidlObject {

    /**
     * The childCount attribute a server sent, or 0 when it is absent or not a number.
     */
    public int getChildCountAttribute() {
        String count = getAttributeValue("childCount");
        if (count == null) {
            return 0;
        }
        // Surrounding spaces are trimmed, so " 12 " gives 12. A negative number passes through
        // unchanged.
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns this container or the first object with that id found below it, searching every
     * sub-container; null when there is none.
     */
    public DidlObject findObject(String id) {
        // id must not be null. This container is tested first, so a search from the root can
        // return the root itself.
        if (id.equals(getId())) {
            return this;
        }
        // The search goes depth first in child order, so an item listed in several containers is
        // found in the first one reached.
        for (Object obj : children) {
            DidlObject child = (DidlObject) obj;
            DidlObject found = null;
            if (child instanceof DidlContainer) {
                found = ((DidlContainer) child).findObject(id);
            } else if (id.equals(child.getId())) {
                found = child;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
