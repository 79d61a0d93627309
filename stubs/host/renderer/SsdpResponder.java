// Stand-in for a DLNA TV (see MediaRenderer): its SSDP side, on the loopback interface only. It
// listens on 239.255.255.250:1900 joined on lo, answers M-SEARCH from 127.0.0.1 senders with a
// unicast 200 OK, and sends ssdp:alive on start (and again before the lease runs out) and
// ssdp:byebye on stop.
package host.renderer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SsdpResponder implements Runnable {
    private static final String GROUP = "239.255.255.250";
    private static final int PORT = 1900;
    private static final int MAX_AGE = 1800;

    private final MediaRenderer renderer;
    private final String location;
    private final InetSocketAddress group;
    private MulticastSocket listener;
    private MulticastSocket sender;

    SsdpResponder(MediaRenderer renderer, String location) throws IOException {
        this.renderer = renderer;
        this.location = location;
        this.group = new InetSocketAddress(InetAddress.getByName(GROUP), PORT);
    }

    void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        NetworkInterface lo = NetworkInterface.getByInetAddress(loopback);
        // Bound to the group address, so only what is sent to the group arrives here.
        listener = new MulticastSocket(group);
        listener.joinGroup(group, lo);
        listener.setSoTimeout(MAX_AGE * 1000 / 30);
        sender = new MulticastSocket(new InetSocketAddress(loopback, 0));
        sender.setNetworkInterface(lo);
        sender.setTimeToLive(1);
        announce("ssdp:alive");
        Thread thread = new Thread(this, "SSDP " + renderer.friendlyName);
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        announce("ssdp:byebye");
        listener.close();
        sender.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        long nextAlive = System.currentTimeMillis() + MAX_AGE * 1000 / 3;
        while (!listener.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                listener.receive(packet);
                if (packet.getAddress().isLoopbackAddress()) {
                    answer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
                            packet.getSocketAddress());
                }
            } catch (SocketTimeoutException e) {
                // time to check the lease
            } catch (IOException e) {
                // closed by stop(), or one answer could not be sent
            }
            if (!listener.isClosed() && System.currentTimeMillis() >= nextAlive) {
                announce("ssdp:alive");
                nextAlive = System.currentTimeMillis() + MAX_AGE * 1000 / 3;
            }
        }
    }

    // One 200 OK for each of the device's targets that the ST names (all of them for ssdp:all).
    private void answer(String message, SocketAddress to) throws IOException {
        String[] lines = message.split("\r?\n");
        if (!lines[0].startsWith("M-SEARCH * ")) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        String st = headers.get("ST");
        if (st == null || !String.valueOf(headers.get("MAN")).contains("ssdp:discover")) {
            return;
        }
        // The MX header is neither required nor honoured. Every 200 OK goes out at once, whereas a
        // UPnP device waits a random delay of up to MX seconds.
        for (String[] target : targets()) {
            if (st.equals("ssdp:all") || st.equals(target[0])) {
                send("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=" + MAX_AGE + "\r\nEXT:\r\nLOCATION: " + location
                        + "\r\nSERVER: " + MediaRenderer.SERVER + "\r\nST: " + target[0] + "\r\nUSN: " + target[1]
                        + "\r\n\r\n", to);
            }
        }
    }

    private void announce(String nts) {
        for (String[] target : targets()) {
            String message = "NOTIFY * HTTP/1.1\r\nHOST: " + GROUP + ":" + PORT + "\r\n";
            if (nts.equals("ssdp:alive")) {
                message += "CACHE-CONTROL: max-age=" + MAX_AGE + "\r\nLOCATION: " + location + "\r\nSERVER: "
                        + MediaRenderer.SERVER + "\r\n";
            }
            try {
                send(message + "NT: " + target[0] + "\r\nNTS: " + nts + "\r\nUSN: " + target[1] + "\r\n\r\n", group);
            } catch (IOException e) {
                // the next announcement goes out anyway
            }
        }
    }

    private void send(String message, SocketAddress to) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        sender.send(new DatagramPacket(data, data.length, to));
    }

    // {NT or ST, USN} for the root device, the UDN, the device type and each service type.
    private List<String[]> targets() {
        List<String[]> targets = new ArrayList<>();
        targets.add(new String[] {"upnp:rootdevice", renderer.udn + "::upnp:rootdevice"});
        targets.add(new String[] {renderer.udn, renderer.udn});
        targets.add(new String[] {MediaRenderer.DEVICE_TYPE, renderer.udn + "::" + MediaRenderer.DEVICE_TYPE});
        for (RendererService service : RendererService.ALL) {
            targets.add(new String[] {service.type, renderer.udn + "::" + service.type});
        }
        return targets;
    }
}
