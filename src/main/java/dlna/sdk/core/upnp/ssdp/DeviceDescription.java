package dlna.sdk.core.upnp.ssdp;

import dlna.sdk.core.http.XmlUtils;
import dlna.sdk.core.net.Constants;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One SSDP packet that told of a device: a NOTIFY or the answer to an M-SEARCH. Its headers are
 * read with XmlUtils.getValue(getData(), name).
 */
public class DeviceDescription {
    private final byte[] data;
    private final String address;

    public DeviceDescription(DatagramPacket packet) {
        // Only the received range is copied, so a longer packet buffer, or a later receive into
        // it, does not change this data.
        data = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
        // A packet without an address yields Constants.DEFAULT_VALUE rather than null.
        address = packet.getAddress() != null ? packet.getAddress().getHostAddress() : Constants.DEFAULT_VALUE;
    }

    /**
     * The address of the sender.
     */
    public String getAddress() {
        return address;
    }

    /**
     * The LOCATION header: the URL of the device description.
     */
    public String getLocation() {
        return XmlUtils.getValue(data, "LOCATION");
    }

    /**
     * Returns the internal array. Changing it changes what every later read returns.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // Decodes the raw packet as UTF-8.
        return new String(data, StandardCharsets.UTF_8);
    }
}
