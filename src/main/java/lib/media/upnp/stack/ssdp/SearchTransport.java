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
    /**
     * Bound to the local address. post sends through it, and send copies its address, interface
     * and TTL.
     */
    public MulticastSocket sender;
    /**
     * The group and port (1900) messages are sent to.
     */
    public InetSocketAddress groupAddress;

    /**
     * The socket M-SEARCHes go out on, bound to the search port (1900) of the sender's address and
     * connected to the group at once, so that it takes none of the answers: they come back to the
     * control point's search socket on that port (UpnpControlPoint). It is kept, because a socket
     * bound there anew would take the answers to the previous search until it is connected.
     */
    private static MulticastSocket searchSender;

    /**
     * Multicasts the M-SEARCH from the search port of the sender's address.
     */
    public boolean send(SsdpRequest request) {
        // Without a sender there is no local address to bind the search socket to.
        if (sender == null) {
            return false;
        }
        byte[] data = request.toString().getBytes(StandardCharsets.UTF_8);
        try {
            // searchSender is static and shared by every transport, so it is replaced and used
            // under the class lock.
            synchronized (SearchTransport.class) {
                // Made again when the sender's local address has changed, for example after
                // joining another network.
                if (searchSender == null || !searchSender.getLocalAddress().equals(sender.getLocalAddress())) {
                    if (searchSender != null) {
                        // The old socket holds the search port on its address, so it is closed
                        // first.
                        searchSender.close();
                    }
                    // Created unbound so that reuse can be set before bind. Java leaves
                    // setReuseAddress after binding undefined.
                    searchSender = new MulticastSocket(null);
                    // Lets the socket share the search port with the control point's search
                    // socket.
                    searchSender.setReuseAddress(true);
                    searchSender.bind(new InetSocketAddress(sender.getLocalAddress(), Device.searchPort));
                    // Connected right after bind, so datagrams from any other address, such as
                    // devices' answers, are not delivered to it.
                    searchSender.connect(groupAddress);
                    // Multicast goes out on the sender's interface and with its TTL.
                    searchSender.setNetworkInterface(sender.getNetworkInterface());
                    searchSender.setTimeToLive(sender.getTimeToLive());
                }
                // A packet without an address goes to the connected group.
                searchSender.send(new DatagramPacket(data, data.length));
            }
            // true means the packet was handed to the socket, not that any device answered.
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
            // Sent from the sender's own port, not from the search port.
            sender.send(new DatagramPacket(data, data.length, groupAddress));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
