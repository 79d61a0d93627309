package media.cast.common.device;

import android.app.Activity;

/**
 * The device picker of an activity: the activity builds its dialog from it.
 */
public class DevicePickerDialog {
    /**
     * Held so the dialog's listeners can reach the activity.
     */
    public final Activity activity;

    public DevicePickerDialog(Activity activity) {
        this.activity = activity;
    }
}
