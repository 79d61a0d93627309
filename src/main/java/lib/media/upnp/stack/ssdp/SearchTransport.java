package lib.media.upnp.stack.ssdp;

import dlna.sdk.core.upnp.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

/**
 * A UDP socket joined to an SSDP multicast group, and the socket of the local address through
 * which notifications are sent to the group (a socket bound to the group address cannot send).
 */
public class SearchTransport {
    /**
     * Receives what is sent to the group; null when it could not be opened.
     */
    public MulticastSocket socket;
    public MulticastSocket sender;
    /**
     * The group and port (1900) messages are sent to.
     */
    public InetSocketAddress groupAddress;

    /**
     * Multicasts the M-SEARCH from the search port (1900) of the sender's address, so that the
     * answers come back to the control point's search socket there (UpnpControlPoint). The socket
     * it goes out on is connected to the group, so it takes none of the answers itself.
     */
    public boolean send(SsdpRequest request) {
        if (sender == null) {
            return false;
        }
        byte[] data = request.toString().getBytes(StandardCharsets.UTF_8);
        try (MulticastSocket search = new MulticastSocket(null)) {
            search.setReuseAddress(true);
            search.bind(new InetSocketAddress(sender.getLocalAddress(), Device.searchPort));
            search.setNetworkInterface(sender.getNetworkInterface());
            search.setTimeToLive(sender.getTimeToLive());
            search.connect(groupAddress);
            search.send(new DatagramPacket(data, data.length));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends the message to the group; false when it could not be sent.
     */
    public boolean post(String message) {
        if (sender == null) {
            return false;
        }
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try {
            sender.send(new DatagramPacket(data, data.length, groupAddress));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
