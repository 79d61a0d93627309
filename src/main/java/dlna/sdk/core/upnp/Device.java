package dlna.sdk.core.upnp;

import dlna.sdk.core.upnp.ssdp.DeviceDescription;
import dlna.sdk.core.xml.DidlResult;

import java.util.Vector;

/**
 * A UPnP root device read from its description document: the device element's values, its
 * services and icons. A remote device also keeps the SSDP packet that led to it.
 */
public class Device {
    /**
     * The SSDP port that searches are sent to.
     */
    public static int searchPort = 1900;
    /**
     * The root element of the description and its device element.
     */
    public DidlResult root;
    public DidlResult node;
    /**
     * The URL the description was read from.
     */
    public String location;
    public DeviceDescription deviceDescription;
    public Vector serviceList = new Vector();
    public Vector iconList = new Vector();
    /**
     * Quirk flags and the renderer's sink protocols, filled in by the media controller.
     */
    public boolean compatMode;
    public boolean isXbox;
    public String sinkProtocolInfo;

    /**
     * root must have a device child; the service and icon lists are read from it here.
     */
    public Device(DidlResult root, String location, DeviceDescription deviceDescription) {
        this.root = root;
        this.node = root.getChild("device");
        this.location = location;
        this.deviceDescription = deviceDescription;
        DidlResult services = node.getChild("serviceList");
        if (services != null) {
            for (Object child : services.children) {
                // Every child of serviceList becomes a Service2, which keeps this device for
                // resolving URLs.
                serviceList.add(new Service2(this, (DidlResult) child));
            }
        }
        DidlResult icons = node.getChild("iconList");
        if (icons != null) {
            for (Object child : icons.children) {
                iconList.add(new DeviceIcon((DidlResult) child));
            }
        }
    }

    /**
     * The text of a child element of the device element, or null.
     */
    public String getValue(String tag) {
        DidlResult child = node.getChild(tag);
        return child != null ? child.value : null;
    }

    public String getFriendlyName() {
        return getValue("friendlyName");
    }

    public String getUdn() {
        return getValue("UDN");
    }

    public String getDeviceType() {
        return getValue("deviceType");
    }

    public String getLocation() {
        return location;
    }

    /**
     * The base for the relative URLs of the description: its URLBase, else the location.
     */
    public String getUrlBase() {
        DidlResult base = root.getChild("URLBase");
        // An empty URLBase counts as missing, and the location is used.
        return base != null && base.value.length() > 0 ? base.value : getLocation();
    }

    public DeviceDescription getDeviceDescription() {
        return deviceDescription;
    }

    public Vector getServiceList() {
        return serviceList;
    }

    public Vector getIconList() {
        return iconList;
    }

    /**
     * The service of the given type, or null when the device does not offer it.
     */
    public Service2 getService(String serviceType) {
        for (Object obj : serviceList) {
            Service2 service = (Service2) obj;
            // The match is exact and case-sensitive, version included: "...:MediaServer:1" does
            // not find "...:MediaServer:2".
            if (serviceType.equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }
}
