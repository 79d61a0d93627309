package media.cast.home;

import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.service.IDeviceListener;

import media.cast.common.device.CastDeviceEntry;

/**
 * The stream service found or lost a UPnP device: the cast device list is brought up to date on
 * the main thread, which refreshes the cast menu through the manager's listeners.
 */
public class DeviceListenerImpl extends IDeviceListener.Stub {
    public final HomeActivity activity;

    public DeviceListenerImpl(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceAdded(String deviceType, ParcelableDevice device) {
        update();
    }

    @Override
    public void onDeviceRemoved(String deviceType, ParcelableDevice device) {
        update();
    }

    public void update() {
        // Binder calls arrive off the main thread, and the manager's lists and listeners are
        // touched only on it.
        activity.runOnUiThread(() -> {
            for (CastDeviceEntry entry : activity.getCastDeviceManager().entries) {
                entry.update();
            }
        });
    }
}
