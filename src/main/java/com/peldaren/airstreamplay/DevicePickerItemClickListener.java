package com.peldaren.airstreamplay;

import com.peldaren.airstreamplay.interfaces.CastDeviceControl;

import media.cast.common.device.CastDevice;

/**
 * The home screen's answer to a device picked: it is selected and connected, and what plays from
 * the next item on goes to it.
 */
public class DevicePickerItemClickListener {
    public final HomeActivity activity;

    public DevicePickerItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onDeviceSelected(CastDevice device) {
        CastDeviceControl control = activity.getCastDeviceManager().getDeviceControl();
        // The device is selected before connect runs, so connect opens the new one.
        control.selectDevice(device);
        control.connect();
        // Rebuilds the options menu so it shows the new connection.
        activity.invalidateOptionsMenu();
    }
}
