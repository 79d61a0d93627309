/*
 * Checks MultimediaServiceController against a real MultimediaService under Robolectric, with the
 * shadow media player behind playback. Before each test the controller binds and registers a
 * callback that logs update and error calls into a list, which the tests clear and inspect after
 * idling the main looper. Tracks are registered with a 180000 ms duration so the shadow player can
 * load them. One test makes a source throw on load to follow the error path and the move to the
 * next item.
 */
package com.peldaren.airstreamplay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultimediaServiceControllerTest {
    /**
     * Each update call adds "update" and each error adds "error " followed by the description.
     */
    final List<String> heard = new ArrayList<String>();
    final IMultimediaServiceCallback callback = new IMultimediaServiceCallback.Stub() {
        @Override public void update() { heard.add("update"); }
        @Override public void updateProgress(int progress) { }
        @Override public void mediaPlayError(int errorCode, String errorDes) { heard.add("error " + errorDes); }
        @Override public void stopStreamService() { }
    };
    MultimediaServiceController controller;

    /**
     * Builds an item of type 1 and registers a 180000 ms duration for its path, so the shadow
     * player can load it.
     */
    static MediaCategory track(String title, String artist, String path) {
        MediaCategory item = new MediaCategory();
        item.type = 1;
        item.title = title;
        item.artist = artist;
        item.path = path;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
        return item;
    }

    /** Binds the controller to a created service, with the callback added before the bind completes. */
    @Before
    public void bind() {
        AppHost.reset();
        AppHost.bind(MultimediaService.class);
        controller = MultimediaServiceController.getInstance();
        // The play list starts empty.
        assertTrue(controller.getPlayList().isEmpty());
        controller.bindMediaService(RuntimeEnvironment.getApplication());
        // Added before the looper idles, so the callback is registered while the bind is still
        // pending.
        controller.addMediaCallback(callback);
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear(); // what the service told the callback on being added
    }

    @Test
    public void aTwoItemPlayListPlaysAndMovesOn() {
        // Loads both items, starts at index 0 and plays at once.
        controller.loadPlayList(Arrays.asList(track("Intro", "Band", "/music/intro.mp3"),
                track("Outro", "Choir", "/music/outro.mp3")), 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPlaying());
        assertEquals("Intro", controller.getTitle());
        assertEquals("Band", controller.getArtist());
        // The service reports the new item through update.
        assertTrue(heard.contains("update"));

        heard.clear();
        // Moves to index 1 and plays it.
        controller.next();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.getCurrentIndex());
        assertEquals("Outro", controller.getTitle());
        assertTrue(controller.isPlaying());
        assertTrue(heard.contains("update"));

        // Past the last item, with no repeat, playing stops and the list is let go.
        controller.next();
        assertFalse(controller.isPlaying());
        assertFalse(controller.hasMedia());
    }

    @Test
    public void anUnreadableSourceIsReportedAndTheNextItemPlays() {
        MediaCategory broken = track("Broken", "", "/music/broken.mp3");
        // The shadow player throws this IOException when the broken path is set as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.path), new IOException("unreadable"));
        controller.loadPlayList(Arrays.asList(broken, track("Fine", "", "/music/fine.mp3")), 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The error text is the path, a colon and the exception's message.
        assertTrue(heard.contains("error /music/broken.mp3: unreadable"));
        // Nothing plays after the failure until next is called.
        assertFalse(controller.isPlaying());

        controller.next();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fine", controller.getTitle());
        assertTrue(controller.isPlaying());
    }
}
