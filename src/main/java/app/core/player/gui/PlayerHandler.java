package app.core.player.gui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.ExoMediaPlayer;

import java.lang.ref.WeakReference;

import app.util.MediaUtils;

/**
 * The player screen's timed work on the main thread. The messages: 1 hide the controls, 2 show the
 * position on the seek bar (again every second while the controls show), 3 hide the seek preview,
 * 4 hide the loading spinner once playing, 5 the media server cannot be reached, 6 hide the volume
 * bar, 7 hide the brightness bar, 8 hide the subtitle line, 9 playing again after a pause, 10
 * paused.
 */
public class PlayerHandler extends Handler {
    /**
     * Weak, so a delayed message still queued does not keep a closed player screen in memory.
     */
    public final WeakReference<ExoMediaPlayer> activityRef;

    public PlayerHandler(ExoMediaPlayer activity) {
        // The main looper, because every case changes views, and only the UI thread may do that.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<ExoMediaPlayer>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ExoMediaPlayer activity = activityRef.get();
        // Messages that are still queued after the screen went away or began closing are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                ExoMediaPlayer.hideControlsFor(activity, false);
                break;
            case 2:
                if (activity.mediaPlayer != null) {
                    try {
                        int position = activity.mediaPlayer.getCurrentPosition();
                        activity.seekBar.setProgress(position);
                        activity.currentTimeText.setText(MediaUtils.formatTime(position));
                    } catch (IllegalStateException e) {
                        // released or not prepared yet: the next round reads it again
                    }
                }
                // one pending round at a time, however often showControls sends it
                removeMessages(2);
                if (activity.controlsVisible) {
                    // This re-posts itself each second, but only while the controls show. Once
                    // they hide, message 2 must be sent again to restart it.
                    sendEmptyMessageDelayed(2, 1000L);
                }
                break;
            case 3:
                activity.seekOverlayText.setVisibility(View.GONE);
                if (activity.controlsVisible) {
                    activity.playButton.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    activity.loadingSpinner.setVisibility(View.GONE);
                } else {
                    // This polls every 1.1 s until playback starts. It keeps polling for as long
                    // as the screen lives and nothing plays.
                    sendEmptyMessageDelayed(4, 1100L);
                }
                break;
            case 5:
                Toast.makeText(activity, R.string.connect_failed, Toast.LENGTH_SHORT).show();
                // Sets the replay position to -1 before the screen closes.
                AirApplication.getInstance().setRePlayPosition(-1);
                // 101 is the result the caller receives for this failure.
                activity.setResult(101);
                activity.finish();
                break;
            case 6:
                activity.volumeLayout.setVisibility(View.GONE);
                break;
            case 7:
                activity.brightnessLayout.setVisibility(View.GONE);
                break;
            case 8:
                // The line is emptied as well as hidden, so when the view shows again it shows no
                // stale text.
                activity.subtitleText.setText("");
                activity.subtitleText.setVisibility(View.GONE);
                break;
            case 9:
                // Playing again: the controls leave a second after the play button was pressed.
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    activity.hideControls(false);
                }
                break;
            case 10:
                // Paused: the controls stay on screen until playing goes on.
                activity.showControls();
                // Cancels any pending hide, so the controls stay on screen while playback is
                // paused.
                removeMessages(1);
                break;
            default:
                break;
        }
    }
}
