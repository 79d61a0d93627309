/*
 * Drives the ExoMediaPlayer activity under Robolectric against a local file whose duration is
 * registered with the shadow media player. The play helper builds the activity from an intent
 * carrying the title and the file path, then raises the surface and the video size by hand; each
 * test goes through it first. A custom shadow on MediaPlayer keeps the playback params it is
 * given, reports no tracks and rejects negative track indexes, so the speed and caption paths can
 * be checked. Tests then click buttons or make a gesture, and idle the main looper before reading
 * the player's state.
 */
package com.peldaren.airstreamplay.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.expandable.SpeedSelector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExoMediaPlayerTest.ShadowRatePlayer.class)
public class ExoMediaPlayerTest {
    /**
     * Each test gets a fresh directory for its video and subtitle files, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Robolectric's player keeps no playback params; this one keeps what was set. */
    @Implements(MediaPlayer.class)
    public static class ShadowRatePlayer extends ShadowMediaPlayer {
        /**
         * Starts at normal speed, so a read before any set returns 1x, which the reset assertion
         * also expects.
         */
        PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Keeps the very object passed in; the speed test reads it back through
            // getPlaybackParams.
            this.params = params;
        }

        /** Finds no text track in an .srt, as a device's player may not. */
        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            return new MediaPlayer.TrackInfo[0];
        }

        /** Android looks the index up in its list of tracks, so -1 throws there. */
        @Implementation
        protected void deselectTrack(int index) {
            // Non-negative indexes are accepted and ignored; only a negative one fails the call,
            // as it would on Android.
            if (index < 0) throw new IndexOutOfBoundsException("track " + index);
        }
    }

    /** Starts the player on a local file, as the item lists do, and lets the surface and the video come up. */
    ExoMediaPlayer play(String name) throws IOException {
        // The name sets the extension the activity sees; tests that want a subtitle create
        // clip.srt in the same folder before calling this.
        File video = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Eight bytes of content; the duration the activity shows comes from the media info
            // registered below, not from these bytes.
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Registers a 60000 ms duration with no preparation delay for the data source built from
        // the same path, which the activity later shows as 0:01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Bundle extras = new Bundle();
        extras.putString("Title", "Clip");
        extras.putString("FilePath", video.getPath());
        // The activity reads the title and the path from the playExtras bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoMediaPlayer.class).putExtra("playExtras", extras);
        // setup takes the activity through create, start, resume and the rest of its visible
        // lifecycle.
        ExoMediaPlayer activity = Robolectric.buildActivity(ExoMediaPlayer.class, intent).setup().get();
        ((ShadowSurfaceView) Shadow.extract(activity.surfaceView)).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 360);
        // Runs the posted work, including the player's asynchronous prepare.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow player raises no video size callback itself, so the test delivers it here.
        activity.onVideoSizeChanged(activity.mediaPlayer, 640, 360);
        return activity;
    }

    @Test
    public void aLocalFilePlaysAndItsPlayButtonPausesAndResumes() throws IOException {
        ExoMediaPlayer activity = play("clip.mp4");
        assertTrue(activity.mediaPlayer.isPlaying());
        // 60000 ms formatted as hours, minutes and seconds.
        assertEquals("0:01:00", activity.durationText.getText().toString());
        assertEquals("Clip", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_title)).getText().toString());

        // The pause is checked after idling the looper; the resume check after the second click
        // reads the player without idling.
        activity.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void theSpeedSelectorChangesTheRateAndResetGoesBackToNormal() throws IOException {
        ExoMediaPlayer activity = play("clip.mp4");
        activity.optionsButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The speed selector is the first child of the dialog's expandable layout.
        SpeedSelector selector = (SpeedSelector) ((ViewGroup) dialog.findViewById(R.id.expandable_layout)).getChildAt(0);
        // The application's shared player is the one the selector changes, so the shadow's params
        // are read from it.
        MediaPlayer player = AirApplication.getInstance().getMediaPlayer();

        // On this seek bar, progress 150 gives 2.00x and progress 100 gives 1x, as the assertions
        // below check.
        selector.seekBar.setProgress(150);
        assertEquals(2f, player.getPlaybackParams().getSpeed(), 0.001f);
        assertEquals("2.00x", selector.textView.getText().toString());

        // Reset puts both the player's speed and the seek bar's position back.
        dialog.findViewById(R.id.reset_speed_button).performClick();
        assertEquals(1f, player.getPlaybackParams().getSpeed(), 0.001f);
        assertEquals(100, selector.seekBar.getProgress());
    }

    @Test
    public void aFileWithNoExtensionPlaysAndACaptionChoiceWithNoTextTrackKeepsPlaying() throws IOException {
        // A subtitle file beside an extensionless video; the shadow finds no text track in it.
        folder.newFile("clip.srt");
        ExoMediaPlayer activity = play("clip");
        // With no text track found, the index stays at -1.
        assertEquals(-1, activity.subtitleTrackIndex);
        activity.captionButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void aBackwardSeekWithSubtitlesKeepsPlayingFromTheNewPosition() throws IOException {
        folder.newFile("clip.srt");
        ExoMediaPlayer activity = play("clip.mp4");
        // EMULATE makes the shadow act as the real player does on a call in the wrong state,
        // instead of ignoring it, so such a call changes the state checked below.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Advances the clock 30 s, so the shadow's playback position moves to about 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // A negative gesture moves backward; the target must land between 20 and 30 seconds.
        activity.seekByGesture(0f, -2f, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity keeps the seek target as the position to resume from.
        int target = activity.resumePosition;
        assertTrue(target > 20000 && target < 30000);
        // Delivers the video size again; after that the player must be STARTED and within 100 ms
        // of the stored target.
        activity.onVideoSizeChanged(activity.mediaPlayer, 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(target, activity.mediaPlayer.getCurrentPosition(), 100);
    }
}
