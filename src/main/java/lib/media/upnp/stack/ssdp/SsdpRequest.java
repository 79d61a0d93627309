package lib.media.upnp.stack.ssdp;

import android.util.Log;

import dlna.sdk.core.upnp.Device;
import dlna.sdk.core.upnp.UpnpControlPoint;

/**
 * An SSDP M-SEARCH request for one search target, answered within mx seconds.
 */
public class SsdpRequest {
    public String searchTarget;
    public int mx;
    public String host = UpnpControlPoint.SSDP_ADDRESS;
    public int port = Device.searchPort;

    public SsdpRequest(String searchTarget, int mx) {
        this.searchTarget = searchTarget;
        this.mx = mx;
    }

    /**
     * Picks the multicast group of the local address's family for the HOST header: [FF02::C] for
     * an IPv6 address, 239.255.255.250 otherwise.
     */
    public void setHost(String localAddress) {
        // A colon can only appear in an IPv6 literal, so its presence picks the IPv6 group; a null
        // address falls back to the IPv4 group.
        host = localAddress != null && localAddress.indexOf(':') >= 0 ? "[FF02::C]" : UpnpControlPoint.SSDP_ADDRESS;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void log() {
        Log.d("SsdpRequest", toString());
    }

    @Override
    public String toString() {
        // Every header line ends in CRLF and the empty line after ST closes the headers; the
        // message is sent as this exact text.
        return "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + host + ":" + port + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: " + mx + "\r\n"
                + "ST: " + searchTarget + "\r\n"
                + "\r\n";
    }
}
