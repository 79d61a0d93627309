/*
 * Checked exception that pairs a numeric errorCode with its message when a browse cannot proceed.
 */
package upnp.mediacontroller;

public class BrowseException extends Exception {
    public static final long serialVersionUID = -48563019118693000L;
    public int errorCode;

    public BrowseException(int code, String message) {
        super(message);
        errorCode = code;
    }
}
