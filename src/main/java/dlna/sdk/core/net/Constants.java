package dlna.sdk.core.net;

/**
 * Network settings shared by the local media server and the control point. Both work on the one
 * address that serverIp names: the Wi-Fi address that setServerIp hands in.
 */
public class Constants {
    /**
     * The library's value for "no address". A discovery packet that carries it came from nowhere
     * and is skipped.
     */
    public static final String DEFAULT_VALUE = "0.0.0.0";
    /**
     * The address the sockets and the HTTP server bind to; the loopback address until the Wi-Fi
     * address is set.
     */
    public static String serverIp = "127.0.0.1";

    /**
     * Number of host addresses to serve on: only the one that serverIp names.
     */
    public static int getHostAddressCount() {
        // Always 1, so index 0 is the only index callers ask getHostAddress for.
        return 1;
    }

    public static String getHostAddress(int index) {
        return serverIp;
    }

    public static boolean isIPv6Address(String address) {
        // Only the colon is checked; dotted IPv4 text has none. null gives false.
        return address != null && address.indexOf(':') != -1;
    }
}
