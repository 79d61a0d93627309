/*
 * Adds an expandable "speed" panel whose seek bar and reset button change the playback speed of
 * the app-wide MediaPlayer. The constructor reads the player's current speed to set the label and
 * slider, then wires the seek bar to SpeedSeekBarListener and the reset button to setSpeedRate.
 */
package com.peldaren.airstreamplay.gui.expandable;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.SeekBar;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.media.Util;
import com.peldaren.airstreamplay.widget.ExpandableLayout;

import app.ui.speed.SpeedSeekBarListener;

public class SpeedSelector extends ExpandableLayout {

    public static final String TAG = "SpeedSelector";
    public final SeekBar seekBar;
    public SpeedSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.v_speed);
        setIcon(R.drawable.expand_selector_ic_speed);

        setContent(context, R.layout.speed_ui);

        seekBar = findViewById(R.id.speed_seek_bar);
        Button reset = findViewById(R.id.reset_speed_button);

        float currentRate;
        // getPlaybackParams is missing from older platform versions; there the constructor returns
        // early, leaving the text, slider position, seek-bar listener and reset button unset.
        try {
            currentRate = AirApplication.getInstance().getMediaPlayer()
                    .getPlaybackParams().getSpeed();
        } catch (NoSuchMethodError no) {
            return;
        }
        setText(Util.formatRateString(currentRate));
        // 0 = 0.25x; 50 = 0.5x; 100 = 1x; 150 = 2x; 200 = 4x
        seekBar.setProgress((int) (100 * (Math.log(currentRate)/ Math.log(4) + 1)));
        seekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));

        reset.setOnClickListener(v -> {
            // Progress 100 is the 1x point of the scale above, so the slider and the applied rate
            // stay in step.
            seekBar.setProgress(100);
            setSpeedRate(1);
        });
    }

    public void setSpeedRate(float speed) {
        MediaPlayer mediaPlayer = AirApplication.getInstance().getMediaPlayer();
        // Copies the player's current params and changes only the speed, so the other playback
        // settings carry over.
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
    }
}
