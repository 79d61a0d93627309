/*
 * Exercises the casting screen and the photo viewer against the multimedia service bound as
 * Android would bind it. Each test builds a play list from small temporary files, each registered
 * with ShadowMediaPlayer so the shadowed player can prepare them. The test then loads that list
 * into the shared MultimediaServiceController and starts the screen with extras. Both screens are
 * checked against the controller's play list and current index, which they read and change.
 */
package com.peldaren.airstreamplay.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.AppHost;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.service.MultimediaService;
import com.peldaren.airstreamplay.service.MultimediaServiceController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CastScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MultimediaServiceController controller;

    /** The multimedia service hosted as Android would, and the controller bound to it. */
    @Before
    public void bind() {
        // Clears static controllers from earlier tests before binding.
        AppHost.reset();
        AppHost.bind(MultimediaService.class);
        controller = MultimediaServiceController.getInstance();
        controller.bindMediaService(RuntimeEnvironment.getApplication());
        // Robolectric delivers the service connection through the main looper, so idling it
        // completes the bind before any test uses the controller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MediaCategory item(String title, String name, int mediaType) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Registers a 120000 ms duration and a 0 ms preparation delay for this file, which lets a
        // shadowed MediaPlayer prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(120000, 0));
        MediaCategory item = new MediaCategory();
        item.type = 1;
        item.mediaType = mediaType;
        item.title = title;
        item.path = file.getPath();
        return item;
    }

    @Test
    public void theCastingScreenListsThePlayListAndATapPlaysThatItem() throws IOException {
        // Two items starting at index 0. The tap below picks which item plays.
        controller.loadPlayList(Arrays.asList(item("Intro", "intro.mp3", 2), item("Outro", "outro.mp3", 2)), 0, false);
        Bundle extras = new Bundle();
        extras.putInt("position", 0);
        extras.putBoolean("playStart", false);
        StreamCastActivity activity = Robolectric.buildActivity(StreamCastActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamCastActivity.class).putExtra("itemExtras", extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // One row per play list item.
        assertEquals(2, activity.playlistView.getChildCount());
        View row = activity.playlistView.getChildAt(1);
        assertEquals("Outro", ((TextView) row.findViewById(R.id.playlist_item_title)).getText().toString());

        // Tapping a row's content plays that item: the controller moves to index 1 and plays.
        row.findViewById(R.id.playlist_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.getCurrentIndex());
        assertTrue(controller.isPlaying());

        // A row let go past half its width slides out of the play list.
        View first = activity.playlistView.getChildAt(0);
        first.scrollTo(first.getWidth() / 3, 0);
        // Letting go of the scrolled row ends the swipe.
        first.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The swiped row leaves both the controller's play list and the adapter, so only Outro
        // remains.
        assertEquals(1, controller.getPlayList().size());
        assertEquals(1, activity.adapter.getCount());
        assertEquals("Outro", activity.adapter.items.get(0).title);
    }

    @Test
    public void thePhotoViewerShowsThePhotoAtPositionAndPagesThePlayList() throws IOException {
        controller.loadPlayList(Arrays.asList(item("Beach", "beach.jpg", 3), item("Hill", "hill.jpg", 3)), 0, false);
        Bundle extras = new Bundle();
        // The viewer reads the key Position with a capital P, unlike the casting screen's
        // position.
        extras.putInt("Position", 1);
        PhotoViewPagerActivity activity = Robolectric.buildActivity(PhotoViewPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewPagerActivity.class).putExtra("photoExtras", extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The start position reaches both the pager and the controller.
        assertEquals(1, controller.getCurrentIndex());

        activity.viewPager.setCurrentItem(0);
        // A page change updates both the activity's position and the controller's index.
        assertEquals(0, activity.position);
        assertEquals(0, controller.getCurrentIndex());

        MenuItem slideshow = activity.toolbar.getMenu().findItem(R.id.menu_photo_startslide);
        assertEquals("Start slideshow", slideshow.getTitle().toString());
        activity.onOptionsItemSelected(slideshow);
        assertEquals("Stop slideshow", slideshow.getTitle().toString());
        // While the slideshow runs, the pager is locked against swipes, and stopping the slideshow
        // unlocks it.
        assertTrue(activity.viewPager.isLocked());
        activity.onOptionsItemSelected(slideshow);
        assertEquals("Start slideshow", slideshow.getTitle().toString());
        assertFalse(activity.viewPager.isLocked());
    }

    @Test
    public void aRotatedPhotoViewerKeepsThePlayListAndTheSlideshowLetsGoOfItsWifiLock() throws IOException {
        controller.loadPlayList(Arrays.asList(item("Beach", "beach.jpg", 3), item("Hill", "hill.jpg", 3)), 0, false);
        // Built without extras, so the viewer works from the controller's play list.
        ActivityController<PhotoViewPagerActivity> viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class).setup();
        // recreate stands in for a rotation. The play list must survive it.
        viewer.recreate();
        assertEquals(2, viewer.get().playList.size());

        PhotoViewPagerActivity activity = viewer.get();
        MenuItem slideshow = activity.toolbar.getMenu().findItem(R.id.menu_photo_startslide);
        activity.onOptionsItemSelected(slideshow);
        // A running slideshow holds a Wi-Fi lock, and the exit item releases it.
        assertTrue(activity.wifiLock.isHeld());
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(R.id.menu_photo_exit));
        assertFalse(activity.wifiLock.isHeld());

        activity.onOptionsItemSelected(slideshow);
        // The slideshow is running again, so destroying the viewer must release the lock and empty
        // the controller's play list.
        viewer.destroy(); // back
        assertFalse(activity.wifiLock.isHeld());
        assertTrue(controller.getPlayList().isEmpty());
    }
}
