package app.util;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * What the running platform offers.
 */
public class FeatureFlags {
    /** The media store has width and height columns for images (API 16). */
    public static boolean extendedMetadata = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    /** Immersive full screen (API 19). */
    public static boolean isFullscreenSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Dangerous permissions are asked for at run time (API 23). */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The colour value of a colour resource.
     */
    public static int resolveColor(Context context, int resId) {
        // ContextCompat also serves platforms below API 23, where Context.getColor does not exist.
        // An unknown resId throws Resources.NotFoundException.
        return ContextCompat.getColor(context, resId);
    }
}
