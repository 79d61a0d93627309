package media.cast.common.device;

import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamplay.service.StreamServiceController;

import engine.cast.control.device.DeviceInfo;

import java.util.ArrayList;

/**
 * Where CastDeviceManager finds its devices: the DLNA renderers that the stream service's control
 * point knows.
 */
public class CastDeviceEntry {
    public final CastDeviceManager manager;

    public CastDeviceEntry(CastDeviceManager manager) {
        this.manager = manager;
    }

    /**
     * Brings the manager's list in line with the stream service's renderers: the ones gone are
     * removed, the new ones added, each telling the manager's listeners.
     */
    public void update() {
        ParcelableDevice[] renderers = StreamServiceController.getInstance().getRenderers();
        // Null counts as no renderers, so every DLNA device is removed.
        if (renderers == null) {
            renderers = new ParcelableDevice[0];
        }
        // Iterates a copy because removeDevice changes manager.devices. Devices of any other mode
        // are never removed here.
        for (CastDevice device : new ArrayList<CastDevice>(manager.devices)) {
            if (device.mode == DeviceInfo.MODE_DLNA && indexOf(renderers, device.id) < 0) {
                manager.removeDevice(device);
            }
        }
        for (ParcelableDevice renderer : renderers) {
            // Checked by udn, so a renderer listed twice is added only once.
            if (manager.findDevice(renderer.udn) == null) {
                manager.addDevice(new CastDevice(DeviceInfo.MODE_DLNA, renderer.udn, renderer.name));
            }
        }
    }

    /**
     * Returns -1 for a null udn. A renderer whose udn is null throws NullPointerException.
     */
    public static int indexOf(ParcelableDevice[] devices, String udn) {
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].udn.equals(udn)) {
                return i;
            }
        }
        return -1;
    }
}
