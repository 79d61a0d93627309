package dlna.sdk.core.upnp;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import dlna.sdk.core.http.XmlUtils;
import dlna.sdk.core.net.Constants;
import dlna.sdk.core.upnp.event.ControlPointListener;
import dlna.sdk.core.upnp.ssdp.DeviceDescription;
import dlna.sdk.core.xml.DidlResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * UPnP control point on the address that Constants.serverIp names. It listens for SSDP NOTIFY on
 * 239.255.255.250:1900 and for the answers to its own M-SEARCH, reads the description of each new
 * root device and tells deviceChangeListeners of it; ssdp:byebye, removeDevice and reset take
 * devices away again. Devices are kept by UDN.
 */
public class UpnpControlPoint {
    public static final String SSDP_ADDRESS = "239.255.255.250";
    public static final String[] SEARCH_TARGETS = {
            "urn:schemas-upnp-org:device:MediaRenderer:1", "urn:schemas-upnp-org:device:MediaServer:1"};

    /**
     * ControlPointListeners told of every device added and removed.
     */
    public Vector deviceChangeListeners = new Vector();
    /**
     * Keeps devices in discovery order. The map is also the lock for adding, removing and telling
     * listeners.
     */
    private final Map devices = new LinkedHashMap();
    private MulticastSocket notifySocket;
    private MulticastSocket searchSocket;
    private boolean listening;

    /**
     * Opens the sockets (closing any opened before): one bound to the SSDP group and joined on the
     * interface of serverIp, for NOTIFY, and one bound to serverIp on the SSDP port, which sends
     * the M-SEARCH and takes the answers sent back to that port (also those to a search that the
     * stream service sends from port 1900).
     */
    public void init() throws IOException {
        // Closing the earlier sockets first frees port 1900 before the new sockets bind it.
        stop();
        InetAddress local = InetAddress.getByName(Constants.serverIp);
        NetworkInterface networkInterface = NetworkInterface.getByInetAddress(local);
        InetSocketAddress group = new InetSocketAddress(InetAddress.getByName(SSDP_ADDRESS), Device.searchPort);
        // Bound to the group address on port 1900, so this socket takes what is multicast to the
        // SSDP group.
        notifySocket = new MulticastSocket(group);
        // networkInterface is null when serverIp belongs to no interface; joinGroup then leaves
        // the choice to the socket's default interface.
        notifySocket.joinGroup(group, networkInterface);
        // M-SEARCH answers come by unicast to the sender's address and port, so this socket both
        // sends and receives them.
        searchSocket = new MulticastSocket(new InetSocketAddress(local, Device.searchPort));
        if (networkInterface != null) {
            searchSocket.setNetworkInterface(networkInterface);
        }
    }

    /**
     * Starts the listening threads once, then multicasts an M-SEARCH for media renderers and
     * media servers.
     */
    public void start() throws IOException {
        // Threads start once per opening of the sockets; stop clears the flag, so start after a
        // new init starts fresh threads.
        if (!listening) {
            listening = true;
            listen(notifySocket, "UpnpControlPoint/notify");
            listen(searchSocket, "UpnpControlPoint/search");
        }
        InetSocketAddress group = new InetSocketAddress(InetAddress.getByName(SSDP_ADDRESS), Device.searchPort);
        for (String target : SEARCH_TARGETS) {
            // One M-SEARCH per target. MX 3 lets devices spread their answers over up to 3
            // seconds.
            byte[] data = ("M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_ADDRESS + ":" + Device.searchPort
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: " + target + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8);
            searchSocket.send(new DatagramPacket(data, data.length, group));
        }
    }

    /**
     * Closes the sockets, which ends the listening threads. The devices found are kept.
     */
    public void stop() {
        if (notifySocket != null) {
            notifySocket.close();
            notifySocket = null;
        }
        if (searchSocket != null) {
            searchSocket.close();
            searchSocket = null;
        }
        listening = false;
    }

    /**
     * Forgets every device found so far, telling the listeners of each.
     */
    public void reset() {
        synchronized (devices) {
            // The copy lets removeDevice take entries out of the map during the loop. The lock is
            // reentrant, so removeDevice's own synchronized does not block.
            for (Object device : new ArrayList(devices.values())) {
                removeDevice((Device) device);
            }
        }
    }

    /**
     * The device with that UDN, or null.
     */
    public Device getDevice(String udn) {
        synchronized (devices) {
            return (Device) devices.get(udn);
        }
    }

    /**
     * Forgets the device and tells the listeners; nothing happens for null or an unknown device.
     */
    public void removeDevice(Device device) {
        if (device == null) {
            return;
        }
        synchronized (devices) {
            if (devices.remove(device.getUdn()) == null) {
                return;
            }
            // Listeners are called on a snapshot and under the lock, so a listener may add or
            // remove listeners while it is called.
            for (Object listener : deviceChangeListeners.toArray()) {
                ((ControlPointListener) listener).deviceRemoved(device);
            }
        }
    }

    public void removeDeviceByUdn(String udn) {
        removeDevice(getDevice(udn));
    }

    private void listen(MulticastSocket socket, String name) {
        Thread thread = new Thread(() -> {
            // A datagram longer than 4096 bytes is cut off at the buffer size.
            byte[] buffer = new byte[4096];
            // Closing the socket from stop makes receive throw; the loop then sees the socket
            // closed and ends.
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    received(new DeviceDescription(packet));
                } catch (Exception e) {
                    // the socket was closed, or one device could not be read
                }
            }
        }, name);
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * ssdp:alive and search answers add the device they name, ssdp:byebye removes it.
     */
    private void received(DeviceDescription packet) throws Exception {
        String text = packet.toString();
        String usn = XmlUtils.getValue(packet.getData(), "USN");
        if (usn == null) {
            return;
        }
        // "uuid:abc::urn:schemas-upnp-org:device:MediaServer:1" gives "uuid:abc"; a USN without
        // "::" is taken whole.
        String udn = usn.indexOf("::") != -1 ? usn.substring(0, usn.indexOf("::")) : usn;
        if (text.startsWith("NOTIFY")) {
            String nts = XmlUtils.getValue(packet.getData(), "NTS");
            if ("ssdp:byebye".equals(nts)) {
                removeDeviceByUdn(udn);
            } else if ("ssdp:alive".equals(nts)) {
                addDevice(udn, packet);
            }
        } else if (text.startsWith("HTTP/") && text.split("\r?\n", 2)[0].contains(" 200")) {
            addDevice(udn, packet);
        }
    }

    /**
     * Reads the description at the packet's LOCATION and tells the listeners of the root device
     * when its UDN is new.
     */
    private void addDevice(String udn, DeviceDescription packet) throws Exception {
        String location = packet.getLocation();
        synchronized (devices) {
            // A UDN already known is not read again, so repeated ssdp:alive packets and search
            // answers cost no fetch.
            if (location == null || devices.containsKey(udn)) {
                return;
            }
            DidlResult root;
            // The description is fetched while the lock is held. A slow device holds up every add,
            // remove and getDevice until the read ends or fails.
            InputStream in = FirebasePerfUrlConnection.openStream(new URL(location));
            try {
                root = ParserFactory.getParser().parse(in);
            } finally {
                in.close();
            }
            Device device = new Device(root, location, packet);
            // The map is keyed by the description's UDN, which is checked again here since it may
            // differ from the USN's. A description without a UDN is dropped.
            if (device.getUdn() == null || devices.containsKey(device.getUdn())) {
                return;
            }
            devices.put(device.getUdn(), device);
            for (Object listener : deviceChangeListeners.toArray()) {
                ((ControlPointListener) listener).deviceAdded(device);
            }
        }
    }
}
