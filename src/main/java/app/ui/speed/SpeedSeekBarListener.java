/*
 * Turns seek bar progress into a playback rate, shows it as text and passes it to the speed
 * selector on every change.
 */
package app.ui.speed;

import android.widget.SeekBar;

import com.peldaren.airstreamplay.gui.expandable.SpeedSelector;
import com.peldaren.airstreamplay.media.Util;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeedSelector speedSelector;

    public SpeedSeekBarListener(SpeedSelector speedSelector) {
        this.speedSelector = speedSelector;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress 100 is normal speed; every 100 steps scale the rate by 4
        double rateParam = progress / 100d;
        // Example: progress 150 gives 4^0.5 = 2.0, progress 50 gives 0.5, and progress 0 gives
        // 0.25.
        float rate = (float) Math.pow(4, rateParam - 1);
        speedSelector.setText(Util.formatRateString(rate));
        speedSelector.setSpeedRate(rate);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * Start and stop of touch do nothing, so the rate is applied continuously while dragging, not
     * on release.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
