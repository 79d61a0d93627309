package dlna.sdk.core.upnp.server.didl;

import dlna.sdk.core.upnp.controller.item.DidlItem;
import dlna.sdk.core.xml.DidlResult;

/**
 * The object a BrowseMetadata asked for, whose children are then filled from
 * BrowseDirectChildren pages.
 */
public class DidlResultList extends DidlObject {

    /**
     * Takes the metadata of the single container or item of a DIDL-Lite document. That object
     * becomes this one; a container is not added as a child, an item is (it has no children to
     * fill in, and the now-playing list takes the result's children).
     */
    @Override
    public void load(DidlResult root) {
        // root is the DIDL-Lite element. Only the first container or item counts; with none, this
        // object stays empty.
        for (Object obj : root.children) {
            DidlResult element = (DidlResult) obj;
            if ("container".equals(element.name) || "item".equals(element.name)) {
                // An item is loaded twice: into this object, and into a separate DidlItem child
                // with the same id.
                super.load(element);
                if ("item".equals(element.name)) {
                    DidlItem item = new DidlItem();
                    item.load(element);
                    // The child's parent becomes this object.
                    addChild(item);
                }
                return;
            }
        }
    }
}
