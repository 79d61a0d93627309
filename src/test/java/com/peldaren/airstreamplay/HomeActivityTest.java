package com.peldaren.airstreamplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.peldaren.airstreamplay.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.broadcastreceiver.SDCardStateReceiver;
import com.peldaren.airstreamplay.gui.MusicCategoryFragment;
import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;
import com.peldaren.airstreamplay.service.DlnaRendererPlayback;
import com.peldaren.airstreamplay.service.MultimediaService;
import com.peldaren.airstreamplay.service.MultimediaServiceController;
import com.peldaren.airstreamplay.service.StreamService;
import com.peldaren.airstreamplay.service.StreamServiceController;

import host.renderer.MediaRenderer;
import media.cast.common.device.CastDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    StreamService streamService;
    MultimediaService media;
    HomeActivity home;
    ActivityController<HomeActivity> homeController;
    /**
     * Set by pickTv. tearDown stops it when it is not null.
     */
    MediaRenderer tv;

    /** The stream and playback services hosted as Android would bind them; a library of two clips and a photo. */
    @Before
    public void setUp() throws Exception {
        // The controllers and receivers are static singletons, so they are cleared before binding,
        // or this test would reuse an earlier test's instances.
        AppHost.reset();
        AppHost.library("clip.mp4", "clip2.mp4", "photo.jpg");
        streamService = AppHost.bind(StreamService.class);
        media = AppHost.bind(MultimediaService.class);
    }

    @After
    public void tearDown() {
        // Stops the media server started during the test so that it does not outlive the test.
        streamService.stopMediaServer();
        // renderer is static, so a renderer picked in one test would otherwise still be active in
        // the next.
        MultimediaService.renderer = null;
        if (tv != null) tv.stop();
    }

    /** Starts the home screen and waits until its starter thread has built it and sharing runs. */
    void start() {
        // setup() drives the activity through create, start and resume.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        // waitFor idles the main looper between checks, so work posted by the starter thread can
        // finish.
        waitFor(() -> home.miniBar != null && StreamServiceController.getInstance().isSharing());
    }


    @Test
    public void startsSharingWithItsListenersAndSwitchesCategories() {
        start();
        // The activity's listeners must be registered with the bound service.
        assertTrue(streamService.listeners.containsKey(home.streamListener));
        assertTrue(streamService.sessions.containsKey(home.deviceListener));
        assertFalse(home.progressDialog.isShowing());

        // The category constant is passed as the clicked sidebar position.
        home.onItemClick(home.sidebarList, null, HomeActivity.MUSIC_CATEGORY, 0);
        waitFor(() -> home.getActionFragment() instanceof MusicCategoryFragment);
        assertEquals("music", home.sidebarAdapter.currentFragmentId);
        // The sort items reach onSortBy through android:onClick: a pick flips the order.
        shadowOf(home).getOptionsMenu().performIdentifierAction(R.id.sort_by_name, 0);
        // The default of 1 makes the check fail if the key was never written. After one pick, the
        // stored order is -1.
        assertEquals(-1, home.getSharedPreferences("ACTIONBAR_PREF", 0).getInt("SORTNAMEORDER", 1));
        home.onItemClick(home.sidebarList, null, HomeActivity.SETTING_CATEGORY, 0);
        waitFor(() -> home.getActionFragment() instanceof SettingPreferenceFragment);
        // The last chosen category is remembered in the same preferences file.
        assertEquals(HomeActivity.SETTING_CATEGORY, home.getSharedPreferences("ACTIONBAR_PREF", 0).getInt("PREF_CATEGORY", -1));
    }

    @Test
    public void thePickedRendererOnLoopbackPlaysTheQueue() throws Exception {
        // This local shadows the field, so tearDown does not see it. The finally block stops it
        // instead.
        MediaRenderer tv = new MediaRenderer("Home Test TV");
        tv.start();
        try {
            start();
            // Only the TV is discovered. The picker below shows one more row.
            waitFor(() -> home.castDeviceManager.getDevices().size() == 1);
            home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.action_cast));
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            ListView devices = (ListView) shadowOf(picker).getView();
            assertEquals(2, devices.getCount()); // this phone and the TV
            // Row 1 is the TV's row here.
            devices.performItemClick(null, 1, 1);
            assertFalse(picker.isShowing());
            assertTrue(home.castDeviceManager.getSession().isConnected());
            // Picking the TV routes playback through DlnaRendererPlayback, aimed at the TV's udn.
            assertEquals(tv.udn, ((DlnaRendererPlayback) MultimediaService.renderer).rendererUdn);

            MediaCategory clip = StreamServiceController.getInstance().getItemsById("9", false, 0, 0)[0];
            MultimediaServiceController.getInstance().loadPlayList(Arrays.asList(clip), 0, true);
            waitFor(() -> "PLAYING".equals(tv.getTransportState()));
            // Because the Wi-Fi address is loopback, the TV is handed a URL on the phone's server
            // at 127.0.0.1.
            assertTrue(tv.getCurrentUri().startsWith("http://127.0.0.1:"));
        } finally {
            tv.stop();
        }
    }

    /** Picks the device with that id (null: this phone) in the home screen's device picker. */
    void pick(String id) {
        home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.action_cast));
        ListView devices = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Every row is checked and each match is clicked. Objects.equals lets a null id match the
        // phone's row, whose device id is null.
        for (int row = 0; row < devices.getCount(); row++) {
            if (Objects.equals(id, ((CastDevice) devices.getItemAtPosition(row)).id)) devices.performItemClick(null, row, row);
        }
    }

    /** A TV stand-in, started after the home screen so that its ssdp:alive is heard, and picked there. */
    void pickTv(String name) throws Exception {
        start();
        tv = new MediaRenderer(name);
        tv.start();
        // Without waiting for discovery, pick would find no matching row and click nothing.
        waitFor(() -> home.castDeviceManager.findDevice(tv.udn) != null);
        pick(tv.udn);
    }

    /** A picked TV stand-in playing the library's two clips as a queue. */
    void playQueueOnTv(String name) throws Exception {
        pickTv(name);
        MultimediaServiceController.getInstance().loadPlayList(
                Arrays.asList(StreamServiceController.getInstance().getItemsById("9", false, 0, 0)), 0, true);
        // Waits for both sides, so the controller's own playing flag is also settled before the
        // test acts.
        waitFor(() -> "PLAYING".equals(tv.getTransportState()) && MultimediaServiceController.getInstance().isPlaying());
    }

    @Test
    public void theQueueOnTheTvMovesOnWhenAnItemEnds() throws Exception {
        playQueueOnTv("Queue Test TV");
        String first = tv.getCurrentUri();
        StreamServiceController.getInstance().stopPlayback(tv.udn); // the TV stops at the end of the item
        // The queue must advance to the second item and the TV must be playing again.
        waitFor(() -> MultimediaServiceController.getInstance().getCurrentIndex() == 1 && "PLAYING".equals(tv.getTransportState()));
        // A different URI shows that the second clip, not the first again, was sent.
        assertNotEquals(first, tv.getCurrentUri());
    }

    @Test
    public void aPauseRightAfterAResumeHolds() throws Exception {
        playQueueOnTv("Pause Test TV");
        // First click pauses. The test waits until the TV reports the pause.
        home.onPlayPauseClicked(null);
        waitFor(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()));
        home.onPlayPauseClicked(null);
        shadowOf(Looper.getMainLooper()).idle(); // the resume starts a poll of the TV
        home.onPlayPauseClicked(null);
        // get() blocks until the empty task has run.
        media.rendererThread.submit(() -> { }).get(); // resume, poll and pause have reached the TV
        shadowOf(Looper.getMainLooper()).idle(); // and the poll's answer lands
        // The answer of the poll started by the resume must not undo the pause that followed it,
        // on the TV or in the controller.
        assertEquals("PAUSED_PLAYBACK", tv.getTransportState());
        assertFalse(MultimediaServiceController.getInstance().isPlaying());
    }

    @Test
    public void pickingThePhoneStopsTheTv() throws Exception {
        playQueueOnTv("Phone Test TV");
        // null selects this phone as the renderer.
        pick(null);
        MultimediaServiceController.getInstance().next(); // the next item goes to this phone
        waitFor(() -> "STOPPED".equals(tv.getTransportState()));
    }

    @Test
    public void aWifiDropStopsSharingAndItsReturnSharesAgainOnTheWifiAddress() throws Exception {
        start();
        home.setWiFiConnected(true); // as the sticky Wi-Fi broadcast leaves it on a phone
        StreamServiceController controller = StreamServiceController.getInstance();
        wifi(false); // the server is stopped once its notify timer is gone
        waitFor(() -> !controller.isSharing() && streamService.notifyTimer == null && !home.getIsWiFiConnected());
        wifi(true); // and restarted once its control point is started too
        waitFor(() -> controller.isSharing() && streamService.controllerStarted && home.getIsWiFiConnected());
        // The description is fetched from the address and port the controller reports. It must
        // carry the server's udn, which shows the restarted server answers where it says it is.
        try (InputStream in = new URL("http://" + controller.getServerIp() + ":" + controller.getServerPort() + "/description.xml").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(streamService.mediaDevice.getUdn()));
        }
    }

    void wifi(boolean connected) {
        // Builds the Wi-Fi state broadcast with a NetworkInfo whose detailed state and connected
        // flag follow the argument. It is sent through the activity, so every registered receiver
        // gets it.
        home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected)));
    }

    @Test
    public void aDestroyedHomeScreenLeavesNoListenerBehind() {
        start();
        // Drives the activity through to destroy, after which neither the cast device manager nor
        // the SD card receiver may still hold a reference to it.
        homeController.pause().stop().destroy();
        assertFalse(home.castDeviceManager.listeners.contains(home));
        assertFalse(SDCardStateReceiver.getInstance().activities.contains(home));
    }

    @Test
    public void backTwiceWithinThreeSecondsQuits() {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed, so the activity stays, and a hint toast is shown.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.press_again_to_quit), ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock by 3 s, so the quit window has closed before the next
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back); // the window had closed: a hint again
        assertFalse(home.isFinishing());
        // This press falls within the window opened by the previous one, so the activity finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aVolumeKeyWhileCastingStepsTheTvVolume() throws Exception {
        pickTv("Volume Key TV");
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // While a TV is picked, each volume key must be consumed by the activity rather than
            // left to the system.
            assertTrue(home.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        ((SlidingTabsCategoryFragment) home.getActionFragment()).volumeWorker.submit(() -> { }).get(); // the steps sent
        assertEquals(22, tv.getVolume());
    }

    /** This phone's server, browsed in the network tab as another server: its photo has only a URL. */
    @Test
    public void aServersPhotoShowsInTheViewerAndCasts() throws Exception {
        pickTv("Network Photo TV");
        // The udn of this phone's own server, which the network tab lists like any other server.
        String udn = streamService.mediaDevice.getUdn();
        waitFor(() -> Arrays.stream(StreamServiceController.getInstance().getMediaServers()).anyMatch(s -> s.udn.equals(udn)));
        home.goCategoryFragment(HomeActivity.NETWORK_CATEGORY);
        for (String row : new String[] {udn, "22", "26", "photo.jpg"}) { // server, Phone photos, All photos
            // rowOf is evaluated again for the click, because the list may have refreshed while
            // waiting.
            waitFor(() -> rowOf(row) >= 0);
            ((SlidingTabsCategoryFragment) home.getActionFragment()).getCurrentTab().gridView.performItemClick(null, rowOf(row), 0);
        }
        // The viewer is built from the intent the last click started, just as the system would
        // have launched it.
        ActivityController<PhotoViewPagerActivity> viewerController = Robolectric.buildActivity(PhotoViewPagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PhotoViewPagerActivity viewer = viewerController.get();
        // The photo comes from a server, so it has no local path.
        assertNull(((MediaCategory) viewer.playList.get(0)).path);
        // The first page leaves its placeholder once the photo has been loaded from its URL.
        waitFor(() -> viewer.pagerAdapter.pages.get(0).getDrawable() != viewer.placeholder);
        waitFor(() -> "PLAYING".equals(tv.getTransportState()));
        assertTrue(tv.getCurrentUri().endsWith(".jpg"));
        viewerController.destroy();
        // Destroying the viewer must remove it from the session's connection callbacks.
        assertFalse(home.castDeviceManager.getSession().connectionCallbacks.contains(viewer));
    }

    /** The row of the network tab whose id or title is key, or -1. */
    int rowOf(String key) {
        // Reads the current tab of the tabs fragment. The first row whose id or title equals key
        // wins.
        List<MediaCategory> items = ((SlidingTabsCategoryFragment) home.getActionFragment()).getCurrentTab().items;
        for (int i = 0; i < items.size(); i++) {
            if (key.equals(items.get(i).id) || key.equals(items.get(i).title)) {
                return i;
            }
        }
        return -1;
    }
}
