package dlna.sdk.core.upnp;

/**
 * The outcome of the last control action: code 0 after success, else the UPnP error code (or the
 * HTTP status, or ErrorMessages.CONNECT_FAILED) with its description.
 */
public class UpnpStatus {
    /**
     * The same number can come from UPnP or from HTTP, for example 401.
     */
    public int code;
    public String description;
}
