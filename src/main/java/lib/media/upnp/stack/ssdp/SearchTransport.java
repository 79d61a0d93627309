package lib.media.upnp.stack.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

/**
 * A UDP socket joined to an SSDP multicast group, and the socket of the local address through
 * which messages are sent to the group (a socket bound to the group address cannot send).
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

    public boolean send(SsdpRequest request) {
        return post(request.toString());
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
