package app.core.player.gui;

import android.widget.SeekBar;

import com.peldaren.airstreamplay.gui.ExoMediaPlayer;

import app.util.MediaUtils;

/**
 * The player's seek bar: its maximum is the duration in ms, so a progress is a position to seek to.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ExoMediaPlayer activity;

    public SeekBarListener(ExoMediaPlayer activity) {
        this.activity = activity;
    }

    /**
     * Seeks the player to ms and shows ms on the seek bar and the time text.
     */
    public void seekTo(int ms) {
        // Without a player, only the bar and the time text move.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(ms);
        }
        activity.seekBar.setProgress(ms);
        activity.currentTimeText.setText(MediaUtils.formatTime(ms));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the code (message 2, seekTo) is no seek.
        if (fromUser) {
            seekTo(progress);
            // Keeps the controls on screen while the user moves the bar.
            activity.showControls();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // the controls stay while the thumb is held
        activity.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Shows the controls again after the hold during which message 1 was removed.
        activity.showControls();
    }
}
