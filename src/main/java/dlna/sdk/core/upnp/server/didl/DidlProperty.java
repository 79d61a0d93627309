package dlna.sdk.core.upnp.server.didl;

import dlna.sdk.core.xml.DidlAttribute;

import java.util.Vector;

/**
 * A metadata element of a DIDL object, such as dc:title, upnp:class or res, with its text and its
 * attributes (protocolInfo, size, duration, dlna:profileID...).
 */
public class DidlProperty {
    /**
     * The element name with its prefix, as the parser keeps it.
     */
    public String name;
    public String value;
    /**
     * Holds DidlAttribute objects. After DidlObject.load these are the parsed node's own objects.
     */
    public Vector attributes = new Vector();

    public DidlProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * attrName must not be null. The first attribute of that name wins.
     */
    public DidlAttribute getAttribute(String attrName) {
        for (Object obj : attributes) {
            DidlAttribute attr = (DidlAttribute) obj;
            if (attrName.equals(attr.name)) {
                return attr;
            }
        }
        return null;
    }

    /**
     * Sets the attribute, replacing the value of an attribute of that name.
     */
    public void setAttribute(String attrName, String attrValue) {
        // Changes the existing object in place, so a parsed node sharing it sees the new value.
        DidlAttribute attr = getAttribute(attrName);
        if (attr != null) {
            attr.value = attrValue;
        } else {
            attributes.add(new DidlAttribute(attrName, attrValue));
        }
    }
}
