/*
 * Sorts devices for MediaController by friendly name, ignoring case.
 */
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
        // This is a raw Comparator, so any element that is not a ParcelableDevice throws
        // ClassCastException here.
        String firstName = ((ParcelableDevice) first).name;
        String secondName = ((ParcelableDevice) second).name;
        // String.valueOf turns a null name into "null", so a nameless device sorts as that text
        // rather than throwing.
        return String.valueOf(firstName).compareToIgnoreCase(String.valueOf(secondName));
    }
}
