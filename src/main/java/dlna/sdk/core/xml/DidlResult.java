package dlna.sdk.core.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One element of a parsed XML document. The name is the tag as written, prefix included (for
 * example "dc:title"), and value is its trimmed text.
 */
public class DidlResult {
    public String name;
    /**
     * Null until the parser reaches the end tag. The text of child elements is not part of it.
     */
    public String value;
    /**
     * Holds DidlAttribute objects, named as written with the prefix included.
     */
    public Vector attributes = new Vector();
    /**
     * Holds DidlResult nodes in document order.
     */
    public List children = new ArrayList();
    /**
     * Free slot for whoever holds the node. Browse results carry {NumberReturned, TotalMatches}.
     */
    public Object userData;

    public DidlResult(String name) {
        this.name = name;
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * Returns the first child element with the given tag, or null.
     */
    public DidlResult getChild(String tag) {
        // tag must not be null. With repeated tags only the first is found.
        for (Object obj : children) {
            DidlResult child = (DidlResult) obj;
            if (tag.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Sets the text of the first child element with the given tag, adding the element when there
     * is none.
     */
    public void setProperty(String tag, String text) {
        DidlResult child = getChild(tag);
        if (child == null) {
            child = new DidlResult(tag);
            // A new element goes at the end, after the existing children.
            children.add(child);
        }
        child.value = text;
    }

    /**
     * Returns the value of the named attribute, or null when the element does not have it.
     */
    public String getAttributeValue(String attrName) {
        // attrName must not be null. The first match wins.
        for (Object obj : attributes) {
            DidlAttribute attr = (DidlAttribute) obj;
            if (attrName.equals(attr.name)) {
                return attr.value;
            }
        }
        return null;
    }
}
