/*
 * Handles a tap on a row of the device picker by dismissing the picker dialog first, then passing
 * the tapped row's device to the listener; all three fields are set once by the constructor.
 */
package media.cast.common.device;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.peldaren.airstreamplay.DevicePickerItemClickListener;

/**
 * A row of the picker was tapped: the dialog closes and the device goes to the listener.
 */
public class DevicePickerItemSelectListener implements AdapterView.OnItemClickListener {
    public final DevicePickerDialog picker;
    public final DevicePickerItemClickListener listener;
    public final AlertDialog dialog;

    public DevicePickerItemSelectListener(DevicePickerDialog picker, DevicePickerItemClickListener listener, AlertDialog dialog) {
        this.picker = picker;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The adapter's rows must hold CastDevice objects; any other item type makes this cast
        // throw ClassCastException.
        listener.onDeviceSelected((CastDevice) parent.getItemAtPosition(position));
    }
}
