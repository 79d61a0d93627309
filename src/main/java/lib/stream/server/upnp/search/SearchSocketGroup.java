package lib.stream.server.upnp.search;

import dlna.sdk.core.upnp.UpnpControlPoint;

import java.net.InetAddress;
import java.util.Vector;

/**
 * The SSDP search sockets of a device, one per local address.
 */
public class SearchSocketGroup extends Vector {
    /**
     * The addresses to open sockets on; null for every address of the host.
     */
    public InetAddress[] bindAddresses;
    public String ipv4Group = UpnpControlPoint.SSDP_ADDRESS;
    /**
     * The IPv6 link-local SSDP group.
     */
    public String ipv6Group = "FF02::C";

    public SearchSocket getSearchSocket(int n) {
        return (SearchSocket) get(n);
    }

    /**
     * Closes every socket and forgets them.
     */
    public void close() {
        // Every element must be a SearchSocket. Sockets are closed before the list is emptied.
        for (int n = 0; n < size(); n++) {
            getSearchSocket(n).close();
        }
        clear();
    }
}
