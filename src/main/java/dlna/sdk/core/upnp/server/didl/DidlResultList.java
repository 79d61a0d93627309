package dlna.sdk.core.upnp.server.didl;

import dlna.sdk.core.xml.DidlResult;

/**
 * The object a BrowseMetadata asked for, whose children are then filled from
 * BrowseDirectChildren pages.
 */
public class DidlResultList extends DidlObject {

    /**
     * Takes the metadata of the single container or item of a DIDL-Lite document. That object
     * becomes this one; it is not added as a child.
     */
    @Override
    public void load(DidlResult root) {
        for (Object obj : root.children) {
            DidlResult element = (DidlResult) obj;
            if ("container".equals(element.name) || "item".equals(element.name)) {
                super.load(element);
                return;
            }
        }
    }
}
