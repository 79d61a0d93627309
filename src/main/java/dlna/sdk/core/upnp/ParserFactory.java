package dlna.sdk.core.upnp;

import dlna.sdk.core.xml.parser.DidlParser;

public class ParserFactory {

    /**
     * Returns a new parser; a parser holds no state between documents.
     */
    public static DidlParser getParser() {
        // A new parser on every call means parallel threads reading descriptions and SOAP answers
        // never share one.
        return new DidlParser();
    }
}
