package dlna.sdk.core.upnp.server.didl;

import dlna.sdk.core.xml.DidlAttribute;
import dlna.sdk.core.xml.DidlResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A DIDL-Lite object of a content tree: its attributes (id, parentID, restricted, childCount...),
 * its metadata elements as properties, and the objects below it.
 */
public class DidlObject {
    /**
     * The dlna prefix is declared so that attributes such as dlna:profileID on a res are
     * well-formed under namespaces.
     */
    public static final String DIDL_LITE_START = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
            + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\""
            + " xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">";

    /**
     * Holds DidlAttribute objects. Names stay unique while they are set through setAttribute or
     * load.
     */
    public Vector attributes = new Vector();
    /**
     * Holds DidlProperty objects. A name may repeat, and getProperty and setProperty use the first
     * one.
     */
    public Vector properties = new Vector();
    /**
     * Holds DidlObject entries. Anything else fails the casts in toXml, findObject and getChild.
     */
    public List children = new ArrayList();
    /**
     * The container this object was first added to.
     */
    public DidlObject parent;
    /**
     * The record the object was made from, such as a library entry, or null.
     */
    public Object data;

    public String getId() {
        return getAttributeValue("id");
    }

    public String getTitle() {
        DidlProperty prop = getProperty("dc:title");
        return prop != null ? prop.value : null;
    }

    public void setTitle(String title) {
        setProperty("dc:title", title);
    }

    /**
     * name must not be null. The first attribute of that name wins.
     */
    public String getAttributeValue(String name) {
        for (Object obj : attributes) {
            DidlAttribute attr = (DidlAttribute) obj;
            if (name.equals(attr.name)) {
                return attr.value;
            }
        }
        return null;
    }

    /**
     * Sets the attribute, replacing the value of an attribute of that name.
     */
    public void setAttribute(String name, String value) {
        // Only the first match is changed. Duplicates added straight to attributes keep their old
        // values.
        for (Object obj : attributes) {
            DidlAttribute attr = (DidlAttribute) obj;
            if (name.equals(attr.name)) {
                attr.value = value;
                return;
            }
        }
        attributes.add(new DidlAttribute(name, value));
    }

    /**
     * Returns the first property of that name, or null.
     */
    public DidlProperty getProperty(String name) {
        for (Object obj : properties) {
            DidlProperty prop = (DidlProperty) obj;
            if (name.equals(prop.name)) {
                return prop;
            }
        }
        return null;
    }

    /**
     * Returns every property of that name (for example each res of an item), in document order.
     */
    public ArrayList getProperties(String name) {
        // A new list is made on each call, but it holds the same property objects, so changing one
        // changes this object.
        ArrayList ret = new ArrayList();
        for (Object obj : properties) {
            DidlProperty prop = (DidlProperty) obj;
            if (name.equals(prop.name)) {
                ret.add(prop);
            }
        }
        return ret;
    }

    /**
     * Sets the value of the first property of that name, or adds the property when there is none.
     */
    public void setProperty(String name, String value) {
        DidlProperty prop = getProperty(name);
        if (prop != null) {
            prop.value = value;
        } else {
            addProperty(name, value);
        }
    }

    /**
     * Adds one more property of that name, for elements that may repeat (upnp:genre, upnp:artist,
     * res...).
     */
    public void addProperty(String name, String value) {
        properties.add(new DidlProperty(name, value));
    }

    /**
     * Sets an attribute of the first property of that name; nothing happens when there is none.
     */
    public void setPropertyAttribute(String propName, String attrName, String value) {
        DidlProperty prop = getProperty(propName);
        if (prop != null) {
            prop.setAttribute(attrName, value);
        }
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..getChildCount()-1.
     */
    public DidlObject getChild(int index) {
        return (DidlObject) children.get(index);
    }

    /**
     * Appends a child. The child stays in every container it was added to before (one phone item
     * is listed under all items, its folder and its date), and its parent stays the first of them.
     */
    public void addChild(DidlObject child) {
        // Adding the same child twice lists it twice.
        children.add(child);
        if (child.parent == null) {
            child.parent = this;
        }
    }

    /**
     * Copies a container or item element of a DIDL-Lite document: its attributes, and each child
     * element as a property with the element's text and attributes.
     */
    public void load(DidlResult node) {
        // setAttribute is used, so loading again updates attributes instead of repeating them.
        for (Object obj : node.attributes) {
            DidlAttribute attr = (DidlAttribute) obj;
            setAttribute(attr.name, attr.value);
        }
        for (Object obj : node.children) {
            DidlResult element = (DidlResult) obj;
            // Properties are appended, so loading the same element twice repeats each one. Only
            // one level is read: elements nested inside a property are dropped.
            DidlProperty prop = new DidlProperty(element.name, element.value);
            // The DidlAttribute objects are shared with the parsed node, not copied, so a later
            // setAttribute on the property also changes the node.
            prop.attributes.addAll(element.attributes);
            properties.add(prop);
        }
    }

    /**
     * Returns a DIDL-Lite document holding this object followed by its children.
     */
    public String toXml() {
        StringBuilder sb = new StringBuilder(DIDL_LITE_START);
        writeXml(sb);
        // Only direct children are written, each without its own children. An item shared with
        // another container gets its parentID from its parent field, which may not be this object.
        for (Object child : children) {
            ((DidlObject) child).writeXml(sb);
        }
        return sb.append("</DIDL-Lite>").toString();
    }

    /**
     * Writes this object as a container or item element. The attributes DIDL-Lite requires and
     * the object lacks are filled in: parentID from the parent ("-1" without one), restricted
     * "1", and for a container childCount.
     */
    public void writeXml(StringBuilder sb) {
        String tag = this instanceof DidlContainer ? "container" : "item";
        sb.append('<').append(tag);
        writeAttributes(sb, attributes);
        // Stored attributes come first in their own order, and the filled-in ones follow them.
        if (getAttributeValue("parentID") == null) {
            writeAttribute(sb, "parentID", parent != null ? parent.getId() : "-1");
        }
        if (getAttributeValue("restricted") == null) {
            writeAttribute(sb, "restricted", "1");
        }
        if (tag.equals("container") && getAttributeValue("childCount") == null) {
            // Counts every child held, not the number sent in one Browse page.
            writeAttribute(sb, "childCount", String.valueOf(getChildCount()));
        }
        sb.append('>');
        for (Object obj : properties) {
            DidlProperty prop = (DidlProperty) obj;
            // Element and attribute names go out unescaped. Only values are escaped.
            sb.append('<').append(prop.name);
            writeAttributes(sb, prop.attributes);
            // A null value becomes an empty element.
            sb.append('>').append(escape(prop.value)).append("</").append(prop.name).append('>');
        }
        sb.append("</").append(tag).append('>');
    }

    private static void writeAttributes(StringBuilder sb, List attrs) {
        for (Object obj : attrs) {
            DidlAttribute attr = (DidlAttribute) obj;
            writeAttribute(sb, attr.name, attr.value);
        }
    }

    private static void writeAttribute(StringBuilder sb, String name, String value) {
        sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // & is replaced first, or the & of "&lt;" would be escaped again. "a<b & c" gives "a&lt;b
        // &amp; c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
