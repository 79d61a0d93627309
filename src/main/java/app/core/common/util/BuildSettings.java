package app.core.common.util;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.peldaren.airstreamplay.AirApplication;

/**
 * Facts about the device the app runs on, read once.
 */
public class BuildSettings {
    /**
     * True from API 12 on; Honeycomb itself does not count as larger.
     */
    public static final boolean IS_LARGER_THAN_HONEYCOMB = Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;
    /**
     * Read when the class loads, so the application context must already exist by then.
     */
    public static boolean isTablet = isTablet();
    /** Navigation is on screen: the device has no hardware back key. */
    public static boolean hasSoftKeys = !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

    /** The smallest screen side is at least 600 dp. */
    public static boolean isTablet() {
        return AirApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
