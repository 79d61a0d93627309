package media.cast.common.device;

import android.content.Context;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.interfaces.CastDeviceControl;
import com.peldaren.airstreamplay.interfaces.MediaPlayerBase;

import engine.cast.control.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cast devices found (renderers only; this phone is not in the list) and the session
 * with the selected device, for the whole app. The device chosen at first is this phone.
 */
public class CastDeviceManager {
    public final List<CastDeviceCallback> listeners = new ArrayList<CastDeviceCallback>();
    public final List<CastDeviceEntry> entries = new ArrayList<CastDeviceEntry>();
    public final ArrayList<CastDevice> devices = new ArrayList<CastDevice>();
    public final CastDevice phone;
    public final CastSession session = new CastSession();

    public CastDeviceManager(Context context) {
        // The phone's id is null. It is never put in devices, so findDevice never compares against
        // it.
        phone = new CastDevice(DeviceInfo.MODE_PHONE, null, context.getString(R.string.this_phone));
        // Selected before any renderer is found, so session.device is never null.
        session.selectDevice(phone);
        entries.add(new CastDeviceEntry(this));
    }

    public List getDevices() {
        return devices;
    }

    public CastDevice findDevice(String id) {
        for (CastDevice device : devices) {
            // First match wins. Every listed device needs a non-null id; findDevice(null) returns
            // null.
            if (device.id.equals(id)) {
                return device;
            }
        }
        return null;
    }

    public void addDevice(CastDevice device) {
        // No duplicate check; CastDeviceEntry calls findDevice first.
        devices.add(device);
        for (CastDeviceCallback listener : new ArrayList<CastDeviceCallback>(listeners)) {
            listener.addCastDevice(device);
        }
    }

    /**
     * When the selected device goes away, casting falls back to this phone.
     */
    public void removeDevice(CastDevice device) {
        devices.remove(device);
        // Compared by identity, so only the selected instance itself causes the fallback.
        if (session.device == device) {
            // Disconnect comes first, so listeners hear the media go idle before the phone is
            // selected.
            session.disconnect();
            session.selectDevice(phone);
        }
        for (CastDeviceCallback listener : new ArrayList<CastDeviceCallback>(listeners)) {
            listener.removeCastDevice(device);
        }
    }

    public CastSession getSession() {
        return session;
    }

    public CastDeviceControl getDeviceControl() {
        return session;
    }

    public DeviceInfo getCurrentDevice() {
        return session.device;
    }

    /**
     * The selected device; devices are selected from this manager's CastDevices.
     */
    public CastDevice getCurrentRenderer() {
        // Throws ClassCastException if a DeviceInfo that is not a CastDevice was selected.
        return (CastDevice) session.device;
    }

    /**
     * The media loaded on the connected device, or null when none is.
     */
    public MediaPlayerBase getActiveMedia() {
        // The session itself acts as the player. The phone is never connected, so this is null
        // while the phone is selected.
        return session.isConnected() && session.mediaItem != null ? session : null;
    }
}
