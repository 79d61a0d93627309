package upnp.mediacontroller;

import com.peldaren.airstreamlib.service.ParcelableDevice;

import java.util.Comparator;

/**
 * Orders the devices that MediaController lists by their friendly name, ignoring case.
 */
public class DeviceComparator implements Comparator {
    public final MediaController controller;

    public DeviceComparator(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object first, Object second) {
        String a = ((ParcelableDevice) first).name;
        String b = ((ParcelableDevice) second).name;
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
}
