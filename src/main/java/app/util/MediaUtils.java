package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Static helpers shared by the whole app: string lookup without a Context at hand, time and
 * duration formats, and the ids and keys of the local media tree.
 */
public class MediaUtils {
    /**
     * Null until init runs, and getString throws NullPointerException before then.
     */
    public static Context context;

    /**
     * Keeps the context that getString reads from; the application sets it at start.
     */
    public static void init(Context c) {
        context = c;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // The finally closes the stream even when a read throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Milliseconds as H:MM:SS, e.g. 3723000 gives "1:02:03"; this is also the UPnP REL_TIME form.
     */
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        // Hours do not wrap at 24, so 90000000 ms gives "25:00:00". Milliseconds are dropped, so
        // 1999 gives "0:00:01".
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Seconds as the DIDL res duration H:MM:SS.mmm, e.g. 61 gives "0:01:01.000".
     */
    public static String formatDuration(int seconds) {
        // The product is int milliseconds, so seconds must stay at or below 2147483.
        return formatTime(seconds * 1000) + ".000";
    }

    /**
     * A DIDL or UPnP duration, H+:MM:SS with optional fraction (".5", ".250"), in milliseconds.
     */
    public static long parseDuration(String duration) {
        // Every part but the last must be a whole number; only the last may carry a fraction.
        // Empty or non-numeric text throws NumberFormatException.
        String[] parts = duration.trim().split(":");
        long ms = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            ms = (ms + Long.parseLong(parts[i])) * 60;
        }
        // E.g. "1:02:03.5": the loop gives 1 * 60 = 60, then (60 + 2) * 60 = 3720 seconds, so the
        // result is 3720000 + 3500 = 3723500. A single part "42.5" gives 42500.
        return ms * 1000 + Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
    }

    /**
     * A title for display: a file name loses its extension ("Holiday.mp4" gives "Holiday"), other
     * text is kept ("Vol. 2").
     */
    public static String formatTitle(String title) {
        if (title == null) {
            return null;
        }
        int dot = title.lastIndexOf('.');
        int length = title.length() - dot - 1;
        // dot <= 0 keeps names with no dot or only a leading one (".nomedia"). The extension must
        // be 1 to 4 characters, so "Mr." keeps its dot.
        if (dot <= 0 || length < 1 || length > 4) {
            return title;
        }
        // A character after the dot that is not a letter or digit means there is no extension, as
        // in "Vol. 2".
        for (int i = dot + 1; i < title.length(); i++) {
            if (!Character.isLetterOrDigit(title.charAt(i))) {
                return title;
            }
        }
        return title.substring(0, dot);
    }

    /**
     * A stable object id for a path or name: the same text gives the same id on every load.
     */
    public static String makeId(String text) {
        // String.hashCode is fixed by the Java spec, so the id is the same on every run.
        // toHexString writes a negative hash as eight digits with no minus sign.
        return Integer.toHexString(text.hashCode());
    }

    /**
     * Media-store text made fit for a DIDL document: trimmed, without the control characters that
     * XML 1.0 does not allow.
     */
    public static String cleanText(String text) {
        // text must not be null. The trim comes after the removal, so a removed character cannot
        // shield spaces at either end.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * A key for matching names that differ only in case, punctuation, spacing or a leading
     * "The", e.g. "The Beatles" and "beatles".
     */
    public static String sortKey(String name) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        // Only "the" followed by a space is dropped, so "Theatre" keeps its letters. The check
        // runs before punctuation is removed.
        if (key.startsWith("the ")) {
            key = key.substring(4);
        }
        StringBuilder sb = new StringBuilder(key.length());
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            // Digits stay, so "Vol. 2" and "vol 2" both give "vol2".
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
