package dlna.sdk.core.xml.parser;

import dlna.sdk.core.xml.DidlAttribute;
import dlna.sdk.core.xml.DidlResult;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an XML document (a device or service description, or a DIDL-Lite result) into a tree of
 * DidlResult nodes and returns its root element. Namespaces are not resolved, so the tags keep
 * their prefixes as written ("dc:title", "upnp:class").
 */
public class DidlParser {

    public DidlResult parse(InputStream in) throws DidlParseException {
        return parse(new InputSource(in));
    }

    public DidlResult parse(String xml) throws DidlParseException {
        return parse(new InputSource(new StringReader(xml)));
    }

    private DidlResult parse(InputSource source) throws DidlParseException {
        TreeBuilder builder = new TreeBuilder();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespaces off, SAX reports the qName with its prefix, so nodes keep "dc:title"
            // rather than "title".
            factory.setNamespaceAware(false);
            factory.newSAXParser().parse(source, builder);
        } catch (Exception e) {
            // Any exception is wrapped, including a failure to create the parser. The message ends
            // in "null" when the cause has no message.
            throw new DidlParseException("XML parse error: " + e.getMessage(), e);
        }
        return builder.root;
    }

    /**
     * Builds the node tree from the SAX events: an element becomes a node under the open one, and
     * its text becomes the node's value when the element ends.
     */
    private static class TreeBuilder extends DefaultHandler {
        DidlResult root;
        /**
         * open and texts are parallel stacks: the top of each belongs to the innermost open
         * element.
         */
        final List open = new ArrayList();
        final List texts = new ArrayList();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            DidlResult node = new DidlResult(qName);
            for (int i = 0; i < attrs.getLength(); i++) {
                // Attribute names are qNames too, so "xmlns:dc" and "dlna:profileID" stay as
                // written.
                node.attributes.add(new DidlAttribute(attrs.getQName(i), attrs.getValue(i)));
            }
            // The first element becomes the root. A well-formed document has only one.
            if (open.isEmpty()) {
                root = node;
            } else {
                ((DidlResult) open.get(open.size() - 1)).children.add(node);
            }
            open.add(node);
            texts.add(new StringBuilder());
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text outside any element is ignored. SAX can split one text into several calls, so
            // the pieces are appended.
            if (!texts.isEmpty()) {
                ((StringBuilder) texts.get(texts.size() - 1)).append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            DidlResult node = (DidlResult) open.remove(open.size() - 1);
            // Only the element's own text is kept, from before, between and after its children.
            // "<a> x <b>y</b> z</a>" gives a the value "x  z".
            node.value = ((StringBuilder) texts.remove(texts.size() - 1)).toString().trim();
        }
    }
}
