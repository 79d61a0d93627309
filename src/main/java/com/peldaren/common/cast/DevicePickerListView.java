/*
 * Builds a single-choice list of cast targets from the application's CastDeviceManager, showing
 * the manager's phone entry first and then its known devices, with the current renderer's row
 * checked.
 */
package com.peldaren.common.cast;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldaren.airstreamplay.AirApplication;

import media.cast.common.device.CastDevice;
import media.cast.common.device.CastDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device picker's list: this phone, then the renderers found; the selected one is checked.
 */
public class DevicePickerListView extends ListView {

    public DevicePickerListView(Activity activity) {
        super(activity);
        CastDeviceManager manager = AirApplication.getInstance().getCastDeviceManager();
        List<CastDevice> devices = new ArrayList<CastDevice>();
        devices.add(manager.phone);
        devices.addAll(manager.getDevices());
        setAdapter(new ArrayAdapter<CastDevice>(activity, android.R.layout.simple_list_item_single_choice, devices));
        setChoiceMode(CHOICE_MODE_SINGLE);
        // The phone sits at index 0 and the found devices follow from 1, so the checked row
        // follows that order.
        setItemChecked(devices.indexOf(manager.getCurrentRenderer()), true);
    }
}
