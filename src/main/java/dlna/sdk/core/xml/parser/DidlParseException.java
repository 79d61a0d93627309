/*
 * Checked exception DidlParser throws when XML cannot be parsed, wrapping the parser's error as
 * cause.
 */
package dlna.sdk.core.xml.parser;

public class DidlParseException extends Exception {
    public static final long serialVersionUID = 1L;

    public DidlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
