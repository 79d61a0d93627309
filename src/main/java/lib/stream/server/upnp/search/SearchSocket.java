package lib.stream.server.upnp.search;

import android.util.Log;

import lib.media.upnp.stack.ssdp.SearchTransport;
import lib.stream.server.upnp.device.ControlPoint;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SSDP socket of one local address: bound to the multicast group on port 1900 and joined to
 * it on that address's interface, it hands the M-SEARCH requests it receives to its listeners;
 * it sends from that address. The group address is shared (SO_REUSEADDR) with the other SSDP
 * sockets of the process.
 */
public class SearchSocket extends SearchTransport implements Runnable {
    public static final int SSDP_PORT = 1900;

    /**
     * The devices answering the searches (ControlPoint).
     */
    public List listeners = new ArrayList();
    /**
     * The thread reading the socket; run() ends when it is no longer this.
     */
    public Thread thread;
    private final String localAddress;

    /**
     * Opens the socket; when that fails it is logged and the socket stays closed (socket null).
     */
    public SearchSocket(String bindAddr, String group) {
        localAddress = bindAddr;
        try {
            groupAddress = new InetSocketAddress(InetAddress.getByName(group), SSDP_PORT);
            NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(bindAddr));
            // Created unbound so that SO_REUSEADDR is set before bind; its effect after binding is
            // not defined.
            MulticastSocket s = new MulticastSocket(null);
            s.setReuseAddress(true);
            s.bind(groupAddress);
            // A null interface (bindAddr on no interface) makes the join use the socket's default
            // interface.
            s.joinGroup(groupAddress, nif);
            socket = s;
            // A separate socket on an ephemeral port of bindAddr, so what is sent leaves from this
            // address and not from port 1900.
            sender = new MulticastSocket(new InetSocketAddress(InetAddress.getByName(bindAddr), 0));
            sender.setNetworkInterface(nif);
            // Multicast sent from here goes at most 4 router hops.
            sender.setTimeToLive(4);
        } catch (IOException | RuntimeException e) {
            Log.e("SearchSocket", "cannot open " + bindAddr + " -> " + group + ": " + e.getMessage());
        }
    }

    public String getLocalAddress() {
        return localAddress;
    }

    @Override
    public void run() {
        // One buffer reused for every datagram; anything past 4096 bytes is cut off.
        byte[] buffer = new byte[4096];
        while (socket != null && thread == Thread.currentThread()) {
            // A fresh packet each time, because receive shrinks the packet's length to the last
            // datagram.
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // closed
                break;
            }
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            // NOTIFY messages and search responses are dropped.
            if (!message.startsWith("M-SEARCH")) {
                continue;
            }
            // Iterates a copy so listeners may be added or removed meanwhile; each must be a
            // ControlPoint.
            for (Object listener : new ArrayList(listeners)) {
                ((ControlPoint) listener).deviceSearchReceived(message, (InetSocketAddress) packet.getSocketAddress());
            }
        }
    }

    public void close() {
        // Cleared first so the loop ends: close makes the blocked receive throw, and the loop
        // breaks.
        thread = null;
        if (socket != null) {
            socket.close();
        }
        if (sender != null) {
            sender.close();
        }
    }
}
