package media.cast.common.device;

import android.content.DialogInterface;

import com.peldaren.airstreamplay.AirApplication;

/**
 * The picker's negative button, offered only during a session: it ends the session and casting
 * goes back to this phone.
 */
public class DevicePickerCancelListener implements DialogInterface.OnClickListener {
    public final DevicePickerDialog picker;

    public DevicePickerCancelListener(DevicePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CastDeviceManager manager = AirApplication.getInstance().getCastDeviceManager();
        // Disconnect first resets the loaded media and tells listeners before the phone is
        // selected.
        manager.getDeviceControl().disconnect();
        manager.getDeviceControl().selectDevice(manager.phone);
        // The options menu is rebuilt to show the new selection.
        picker.activity.invalidateOptionsMenu();
    }
}
