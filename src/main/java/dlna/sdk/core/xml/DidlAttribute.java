package dlna.sdk.core.xml;

/**
 * A name and value pair: an attribute of an XML element, of a DIDL object or of one of its
 * properties (for example protocolInfo, size or duration on a res).
 */
public class DidlAttribute {
    /**
     * Public and changed in place. One object can be held by a parsed node and by a DIDL property
     * at once.
     */
    public String name;
    public String value;

    public DidlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
