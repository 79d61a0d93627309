package com.peldaren.airstreamplay.media;

import java.util.Locale;

/**
 * Text for the player's settings.
 */
public class Util {

    /**
     * A playback rate as shown by the speed selector, e.g. 1.5 gives "1.50x".
     */
    public static String formatRateString(float rate) {
        // Locale.US keeps the decimal point a dot in any device language, so it is "1.50x", never
        // "1,50x".
        return String.format(Locale.US, "%.2fx", rate);
    }
}
