/*
 * Checks the text helpers in MediaUtils against fixed inputs: time and duration formatting,
 * duration parsing, title cleanup and artist sort keys. It also checks how MediaCategory derives
 * its media type from its folder flag and MIME type.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import org.junit.Test;

public class MediaUtilsTest {
    @Test
    public void timesAndDurationsUseHoursMinutesSeconds() {
        // formatTime takes milliseconds and drops the remainder: 3723999 ms is 3723 s, which gives
        // 1 h 2 min 3 s, and the 999 ms do not appear.
        assertEquals("1:02:03", MediaUtils.formatTime(3723999));
        assertEquals("0:00:59", MediaUtils.formatTime(59000));
        // formatDuration takes whole seconds and always adds a three-digit fraction, so 61 gives
        // 0:01:01.000.
        assertEquals("0:01:01.000", MediaUtils.formatDuration(61));
        // parseDuration returns milliseconds: 3600000 + 120000 + 3000 + 500 = 3723500.
        assertEquals(3723500L, MediaUtils.parseDuration("1:02:03.500"));
        assertEquals(3723000L, MediaUtils.parseDuration(MediaUtils.formatDuration(3723)));
    }

    @Test
    public void titlesLoseOnlyAFileExtension() {
        assertEquals("Holiday", MediaUtils.formatTitle("Holiday.mp4"));
        // Only the .mp4 ending is stripped. A dot followed by a space, or one inside a word, stays
        // in the title.
        assertEquals("Vol. 2", MediaUtils.formatTitle("Vol. 2"));
        assertEquals("Mr.Wonderful", MediaUtils.formatTitle("Mr.Wonderful"));
    }

    @Test
    public void artistKeysIgnoreCaseSpacingAndLeadingThe() {
        assertEquals(MediaUtils.sortKey("beatles "), MediaUtils.sortKey("The Beatles"));
    }

    @Test
    public void mediaTypeIsFolderOrTheMimeClass() {
        MediaCategory item = new MediaCategory();
        // With neither a MIME type nor the folder flag set, there is no media type.
        assertNull(item.getMediaType());
        item.mimeType = "video/mp4";
        assertEquals("video", item.getMediaType());
        // The folder flag outranks the MIME type set above.
        item.isFolder = true;
        assertEquals("folder", item.getMediaType());
    }
}
