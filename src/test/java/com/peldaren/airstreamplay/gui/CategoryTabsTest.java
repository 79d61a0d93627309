/*
 * Runs the home screen over a stream service bound through AppHost and a two-folder library, then
 * checks its category tabs. The tests cover the video tab's order and taps, the folder tab's
 * navigation and back, and the network tab's listing of the phone's own server. Rows load
 * asynchronously, so titles() polls the shown tab until its rows match or the wait times out. The
 * test's assertion then compares whatever was seen last.
 */
package com.peldaren.airstreamplay.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.peldaren.airstreamplay.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.AppHost;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.service.StreamService;
import com.peldaren.airstreamplay.service.StreamServiceController;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest {
    StreamService streamService;
    HomeActivity home;

    /** The home screen over the stream service as Android binds it; folder a holds one.mp4, b two.mp4. */
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.library("a/one.mp4", "b/two.mp4");
        streamService = AppHost.bind(StreamService.class);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tabs are filled asynchronously, so the test waits until the current tab and its grid
        // exist.
        waitFor(() -> tab() != null && tab().gridView != null);
    }

    @After
    public void tearDown() {
        // Stops the media server that the home screen started, so it does not outlive the test.
        streamService.stopMediaServer();
    }

    @Test
    public void theVideoTabListsSortsAndPlaysATappedVideo() {
        // Ascending by name at first.
        assertEquals(Arrays.asList("one", "two"), titles(Arrays.asList("one", "two"), true));
        home.onSortBy(new RoboMenuItem(R.id.sort_by_name));
        // A sort pick reverses the order.
        assertEquals(Arrays.asList("two", "one"), titles(Arrays.asList("two", "one"), true));

        // Row 0 is now two.
        tab().gridView.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ExoMediaPlayer.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getBundleExtra("playExtras");
        assertEquals("two", extras.getString("Title"));
        assertTrue(extras.getString("FilePath").endsWith("b/two.mp4"));
        // No renderer UDN is passed, and the resume position and duration are both 0.
        assertNull(extras.getString("CurrentUDN"));
        assertEquals(0, extras.getInt("Resume"));
        assertEquals(0L, extras.getLong("Duration"));
    }

    @Test
    public void aFolderOpensAndBackReturnsToItsParent() {
        ((SlidingTabsCategoryFragment) home.getActionFragment()).selectTab(1);
        List<String> folders = Arrays.asList("a", "b");
        // Folder order is not asserted, so both sides are sorted.
        assertEquals(folders, sorted(titles(folders, false)));
        // Opens folder a, whichever row it landed in.
        tab().gridView.performItemClick(null, tab().items.get(0).title.equals("a") ? 0 : 1, 0);
        assertEquals(Collections.singletonList("one"), titles(Collections.singletonList("one"), true));
        // Back is consumed and goes up to the parent folder, not out of the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(folders, sorted(titles(folders, false)));
    }

    @Test
    public void theNetworkTabListsTheLocalServerAndBrowsesIntoIt() {
        waitFor(() -> StreamServiceController.getInstance().isSharing());
        String udn = streamService.mediaDevice.getUdn();
        waitFor(() -> Arrays.stream(StreamServiceController.getInstance().getMediaServers()).anyMatch(s -> s.udn.equals(udn)));
        home.goCategoryFragment(HomeActivity.NETWORK_CATEGORY);
        waitFor(() -> tab() != null && tab().items.stream().anyMatch(s -> s.isServer && s.id.equals(udn)));
        int row = 0;
        // The waitFor above guarantees the server's row exists, so the loop stops before the end
        // of the list.
        while (!tab().items.get(row).id.equals(udn)) {
            row++;
        }
        tab().gridView.performItemClick(null, row, 0);
        List<String> roots = Arrays.asList(home.getString(R.string.phone_videos),
                home.getString(R.string.phone_music), home.getString(R.string.phone_images));
        // Browsing into the server shows its root folders in this order.
        assertEquals(roots, titles(roots, true));
    }

    ContentFragment tab() {
        // null until the action fragment is the tabs fragment, so callers can poll it.
        return home.getActionFragment() instanceof SlidingTabsCategoryFragment
                ? ((SlidingTabsCategoryFragment) home.getActionFragment()).getCurrentTab() : null;
    }

    /** The titles of the shown tab's rows once they are the ones expected (in any order unless inOrder), or after 20 s. */
    List<String> titles(List<String> expected, boolean inOrder) {
        List<String> titles = new ArrayList<String>();
        try {
            // Each poll rebuilds the list from scratch, so rows from an earlier look never pile
            // up.
            waitFor(() -> {
                titles.clear();
                if (tab() != null) {
                    for (MediaCategory item : tab().items) {
                        titles.add(item.title);
                    }
                }
                // When order doesn't matter, both sides are sorted copies, so neither list is
                // changed.
                return inOrder ? titles.equals(expected) : sorted(titles).equals(sorted(expected));
            });
        } catch (AssertionError timedOut) {
            // the titles seen last are compared by the caller
        }
        return titles;
    }

    static List<String> sorted(List<String> list) {
        // Sorts a copy, so the caller's list keeps its order.
        List<String> copy = new ArrayList<String>(list);
        Collections.sort(copy);
        return copy;
    }

}
