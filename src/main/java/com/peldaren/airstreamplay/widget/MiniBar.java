package com.peldaren.airstreamplay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.interfaces.IMiniBar;

import engine.cast.control.device.MediaEventCallbacks;

/**
 * The bar under the home screen's content that shows what plays: cover, title, subtitle and a
 * play/pause button. Tapping the button or the bar goes to the listener. Playback states are
 * those of a cast media status: 2 playing, 3 paused, 4 loading (a spinner instead of the button),
 * any other stopped.
 */
public class MiniBar extends LinearLayout implements IMiniBar, MediaEventCallbacks {
    /**
     * Paused (3) has no constant because it shows like stopped, with the play icon.
     */
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_LOADING = 4;

    public ImageView icon;
    public TextView title;
    public TextView subTitle;
    public ImageButton playButton;
    public ProgressBar progress;
    public OnMiniBarChangedListener listener;
    public int streamType;

    public MiniBar(Context context) {
        this(context, null);
    }

    public MiniBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attached to this bar, so the findViewById calls below find the inflated views.
        LayoutInflater.from(context).inflate(R.layout.mini_bar, this, true);
        icon = findViewById(R.id.mini_bar_icon);
        title = findViewById(R.id.mini_bar_title);
        subTitle = findViewById(R.id.mini_bar_subtitle);
        playButton = findViewById(R.id.mini_bar_play);
        progress = findViewById(R.id.mini_bar_progress);
        playButton.setOnClickListener(v -> {
            // With no listener set, or after it was removed, taps do nothing.
            if (listener != null) listener.onPlayPauseClicked(v);
        });
        setOnClickListener(v -> {
            if (listener != null) listener.onTargetActivityInvoked(getContext());
        });
    }

    /**
     * The kind of stream shown (MediaPlayerBase.MEDIA_TYPE_*).
     */
    @Override
    public void setStreamType(int type) {
        // Only stored here. Nothing in this class reads it.
        streamType = type;
    }

    /**
     * The bar shows the state only; the position is not shown.
     */
    @Override
    public void setPlaybackStatus(int status, int position) {
        boolean loading = status == STATUS_LOADING;
        progress.setVisibility(loading ? VISIBLE : GONE);
        playButton.setVisibility(loading ? GONE : VISIBLE);
        // Every status except 2 shows the play icon, including paused (3) and stopped. Loading (4)
        // hides the button and shows the spinner.
        playButton.setImageResource(status == STATUS_PLAYING ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    /**
     * Without a cover the default picture is shown.
     */
    @Override
    public void setIcon(Bitmap bitmap) {
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(R.drawable.mp_default);
        }
    }

    @Override
    public void setOnMiniBarChangedListener(OnMiniBarChangedListener l) {
        listener = l;
    }

    @Override
    public void removeOnMiniBarChangedListener(OnMiniBarChangedListener l) {
        // Only the listener that is currently set can clear itself, so a listener set later by
        // another owner stays in place.
        if (listener == l) {
            listener = null;
        }
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Follows the media on the selected cast device.
     */
    public void addMediaEventCallbacks() {
        // Each call should be paired with removeMediaEventCallbacks on the same device control.
        AirApplication.getInstance().getCastDeviceManager().getDeviceControl().addMediaEventCallbacks(this);
    }

    public void removeMediaEventCallbacks() {
        AirApplication.getInstance().getCastDeviceManager().getDeviceControl().removeMediaEventCallbacks(this);
    }

    @Override
    public void OnPositionChanged(long ms) {
    }

    @Override
    public void OnPlayStateChanged(int playState) {
        // The position is ignored by setPlaybackStatus, so 0 is passed.
        setPlaybackStatus(playState, 0);
    }

    @Override
    public void OnVolumeChanged(int volume, boolean mute) {
    }

    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    /**
     * Told of the bar's taps.
     */
    public interface OnMiniBarChangedListener {
        void onPlayPauseClicked(View view);

        void onTargetActivityInvoked(Context context);
    }
}
