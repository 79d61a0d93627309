/*
 * Plays a local file or an http stream with android.media.MediaPlayer on a SurfaceView, with
 * fading overlay controls, touch gestures for seeking, volume and brightness, and an optional .srt
 * subtitle found next to a local file. onCreate reads the "playExtras" bundle and wires the views,
 * surfaceChanged creates the player through prepareMediaPlayer, and playback begins in
 * startPlayback once both onPrepared and onVideoSizeChanged have fired, whichever comes second.
 * Delayed UI work is posted as numbered messages to a PlayerHandler built around this activity,
 * and SeekBarListener also holds it; many fields are public so those helpers can share state with
 * it. The replay position kept in AirApplication is set to resumePosition when the surface is
 * destroyed, and is reset to -1 by completion, the back key, a failed player setup, a zero video
 * size and by onDestroy unless the surface was destroyed first.
 */
package com.peldaren.airstreamplay.gui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.interfaces.OnExpandableListener;
import com.peldaren.airstreamplay.service.IStreamServiceListener;
import com.peldaren.airstreamplay.service.StreamServiceController;
import com.peldaren.airstreamplay.widget.ExpandableLayout;

import app.core.common.util.BuildSettings;
import app.util.FeatureFlags;
import app.util.MediaUtils;
import app.core.player.gui.PlayerAdListener;
import app.core.player.gui.SharingListener;
import app.core.player.gui.PlayerHandler;
import app.core.player.gui.SeekBarListener;
import app.core.media.track.listener.TrackSelectionListener;

import java.io.File;
import java.util.List;

public class ExoMediaPlayer extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        TrackSelectionListener, SurfaceHolder.Callback, View.OnClickListener {
    public static final String TAG = ExoMediaPlayer.class.getSimpleName();
    public ActionBar actionBar;
    public ImageView captionButton;
    /**
     * True while the overlay (action bar, play button, options button, control bar) is shown;
     * showControls and hideControls flip it, and a touch-up uses it to choose between them.
     */
    public boolean controlsVisible;
    public TextView currentTimeText;
    public TextView durationText;
    public ImageView playButton;
    public boolean brightnessGesture;
    public LinearLayout brightnessLayout;
    public boolean connectionFailed;
    public View controlsLayout;
    public String currentUdn;
    /**
     * Item length in milliseconds from the "Duration" extra, narrowed from long to int; 0 means
     * unknown, and startPlayback then asks the player instead.
     */
    public int durationMs;
    /**
     * Set by changeVolume and cleared on each ACTION_DOWN; it is returned from onTouchEvent and
     * keeps a volume drag from also toggling the controls on touch-up.
     */
    public boolean gestureConsumed;
    /**
     * Every delayed UI step in this class goes through this handler as a numbered message, and a
     * pending message is usually removed before it is posted again so that at most one of that
     * number waits at a time.
     */
    public Handler handler = new PlayerHandler(this);
    /**
     * Set by onPrepared; together with videoSizeKnown it decides whether startPlayback may run.
     */
    public boolean prepared;
    /**
     * Typed as the platform interface but cast back to SeekBarListener wherever its seekTo is
     * needed.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    public SeekBar seekBar;
    public TextView seekOverlayText;
    public String filePath;
    public String subtitlePath;

    /**
     * Set while onSeekComplete rebuilds the player; it blocks gesture seeking and tap toggling
     * until hideControls clears it.
     */
    public boolean seekingInProgress;
    /**
     * True after a horizontal drag has shown a target time that has not been applied yet; a
     * touch-up checks it before toggling the controls.
     */
    public boolean seekPending;
    /**
     * Raw screen coordinates recorded on ACTION_DOWN; move and up events measure their deltas from
     * here.
     */
    public float touchStartX;
    public float touchStartY;
    public boolean stateFlag;
    /**
     * durationMs / 100 with integer division, so a 99 ms item gives 0 and the secondary progress
     * stays at 0.
     */
    public int msPerPercent;
    public SurfaceView surfaceView;
    public LinearLayout volumeLayout;
    public ProgressBar loadingSpinner;
    public SeekBar volumeSeekBar;
    public AudioManager audioManager;
    public int maxVolume;
    public SeekBar brightnessSeekBar;
    public ParcelableDevice mediaServer;
    /**
     * Starts at -1 so the first system UI visibility callback never matches it.
     */
    public int lastUiVisibility = -1;
    /**
     * Entries of the subtitle dialog: index 0 turns subtitles off, and index 1 is filled with the
     * .srt file name in onCreate.
     */
    public CharSequence[] subtitleOptions;
    public TextView subtitleText;
    public int videoWidth;
    public int videoHeight;
    public boolean videoSizeKnown;
    public MediaPlayer mediaPlayer;
    /**
     * Set in surfaceDestroyed so onDestroy leaves the saved replay position alone.
     */
    public boolean surfaceGone;
    /**
     * Position read at the start of each gesture seek; onSeekComplete treats a landing point below
     * it as a backward seek.
     */
    public int lastPosition;
    /**
     * Starts from the "Resume" extra and is refreshed in onPause and by a subtitle rebuild;
     * startPlayback seeks here when it is positive.
     */
    public int resumePosition;
    /**
     * Nonzero after onError; onCompletion then reports failure instead of a normal end.
     */
    public int errorCode;
    /**
     * Index into getTrackInfo of the first timed-text track once the .srt is attached.
     */
    public int subtitleTrackIndex;
    /**
     * Currently checked dialog entry: 0 for none, 1 for the .srt track.
     */
    public int subtitleSelection;

    public IStreamServiceListener.Stub sharingListener;

    public AdView adView;
    public ImageButton optionsButton;
    /**
     * Smaller display dimension in pixels, filled on the first touch and used as the divisor in
     * scrollVolume.
     */
    public int screenMinSize;

    public ExoMediaPlayer() {
        // The second option starts as an empty builder and stays empty unless onCreate finds a
        // subtitle file.
        subtitleOptions = new CharSequence[]{new StringBuilder("None"), new StringBuilder()};
        videoWidth = 0;
        videoHeight = 0;
        resumePosition = 0;
        errorCode = 0;
        lastPosition = 0;
        subtitleTrackIndex = -1;
    }

    public static void hideControlsFor(final ExoMediaPlayer exoMediaPlayer, final boolean immediately) {
        exoMediaPlayer.hideControls(immediately);
    }

    /**
     * Moves the brightness bar 3 points on a 0..100 scale, clamps it, and applies it through
     * setScreenBrightness, which adds its own offset. Example: progress 99 going up becomes 102,
     * is clamped to 100, and the window gets 1.0. Message 7 is removed and re-posted one second
     * later on every call, so during a drag only the last call's message stays queued.
     */
    public final void seekBrightness(final boolean up) {
        int progress = this.brightnessSeekBar.getProgress();
        if (up) {
            progress += 3;
        } else {
            progress -= 3;
        }
        int n;
        if ((n = progress) < 0) {
            n = 0;
        }
        int brightness;
        if ((brightness = n) > 100) {
            brightness = 100;
        }
        this.setScreenBrightness(brightness);
        if (!this.brightnessLayout.isShown()) {
            this.brightnessLayout.setVisibility(View.VISIBLE);
        }
        this.brightnessSeekBar.setProgress(brightness);
        this.handler.removeMessages(7);
        final Message message = new Message();
        message.what = 7;
        this.handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Window metrics can report the sizes for the other orientation, so width and height are
     * swapped when their order disagrees with the configuration. Example: a 1920x1080 landscape
     * screen and a 640x480 video (ratio 1.333): 1920/1080 = 1.778 is not below 1.333, so the width
     * becomes 1080 * 1.333 = 1440 and the view is 1440x1080. In portrait 1080x1920, 0.5625 is
     * below 1.333, so the height becomes 1080 / 1.333 = 810. The buffer keeps the video's own
     * size; only the view is scaled.
     */
    public final void fitVideoSurface() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        final boolean portrait = this.getResources().getConfiguration().orientation == 1;
        // make the display size match the current orientation
        if (widthPixels > heightPixels && portrait || widthPixels < heightPixels && !portrait) {
            final int n = widthPixels;
            widthPixels = heightPixels;
            heightPixels = n;
        }
        // A zero in either product means the display or video size is not yet known, and nothing
        // is changed.
        if (widthPixels * heightPixels != 0 && this.videoWidth * this.videoHeight != 0) {
            final double n4 = this.videoWidth;
            final double n5 = this.videoHeight;
            final double n6 = n4 / n5;
            final double n2 = widthPixels;
            final double n3 = heightPixels;
            // fit the video into the screen keeping its aspect ratio
            if (n2 / n3 < n6) {
                heightPixels = (int) (n2 / n6);
            } else {
                widthPixels = (int) (n3 * n6);
            }
            this.surfaceView.getHolder().setFixedSize(this.videoWidth, this.videoHeight);
            final ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = heightPixels;
            this.surfaceView.setLayoutParams(layoutParams);
            this.surfaceView.invalidate();
            return;
        }
        Log.e(TAG, "Invalid surface size");
    }

    @TargetApi(19)
    public final void setImmersiveMode(final boolean immersive) {
        int n;
        int n4;
        if (!(!BuildSettings.isTablet() && Build.VERSION.SDK_INT <= 18)) {
            n = 0x100;
            n4 = 0x200;
        } else {
            n = 0;
            n4 = 0;
        }
        n |= 0x400;
        if (immersive) {
            n4 |= 1;
            if (BuildSettings.isTablet() || Build.VERSION.SDK_INT > 18) {
                n4 |= 2;
                if (FeatureFlags.isFullscreenSupported()) {
                    n |= 0x800;
                }
                n |= 0x4;
            }
        } else {
            // Leaving immersive mode also clears a window flag so the window stops being
            // fullscreen.
            this.getWindow().clearFlags(1024);
        }
        // the flags collected in n4 are only applied when the device has soft keys
        final int systemUiVisibility = BuildSettings.hasSoftKeys ? (n | n4) : n;
        this.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * n is the |dy/dx| ratio of the drag and n2 the horizontal distance in centimetres from
     * onTouchEvent; b is true on touch-up. Only drags at least twice as wide as they are tall and
     * at least 1 cm long count. Example: 4 cm right gives (4/8)^4 = 0.0625, 0.0625 * 600000 + 3000
     * = 40500 ms forward; 1 cm gives about 3146 ms; 8 cm gives 603000 ms.
     */
    public final void seekByGesture(final float n, final float n2, final boolean b) {
        if (n <= 0.5 && Math.abs(n2) >= 1.0f) {
            if (this.mediaPlayer == null) {
                return;
            }
            try {
                // The position is read on every move event, so each preview is relative to where
                // playback is now, not to the first event.
                final long duration = this.mediaPlayer.getDuration();
                this.lastPosition = this.mediaPlayer.getCurrentPosition();
                final double signum = Math.signum(n2);
                final double pow = Math.pow(n2 / 8.0f, 4.0);
                // the jump grows with the fourth power of the swipe distance
                int jump = (int) ((pow * 600000.0 + 3000.0) * signum);
                // The jump is clamped so the target stays within 0..duration.
                if (jump > 0 && this.lastPosition + jump > duration) {
                    jump = (int) (duration - this.lastPosition);
                }
                if (jump < 0 && this.lastPosition + jump < 0) {
                    jump = -this.lastPosition;
                }
                // While the finger moves only the target time is shown; the seek runs once on
                // touch-up.
                if (b) {
                    ((SeekBarListener) this.seekBarListener).seekTo(this.lastPosition + jump);
                    this.seekPending = false;
                } else {
                    this.seekPending = true;
                }
                final String format = String.format("%s", MediaUtils.formatTime(this.lastPosition + jump));
                this.playButton.setVisibility(View.GONE);
                this.seekOverlayText.setVisibility(View.VISIBLE);
                this.seekOverlayText.setText(format);
                this.handler.removeMessages(3);
                // Message 3 is re-posted one second after the last preview, so it only fires after
                // the drag stops updating it.
                this.handler.sendEmptyMessageDelayed(3, 1000L);
            } catch (IllegalStateException ex) {
            }
        }
    }

    /**
     * n is the vertical pixel delta, negated because an upward drag gives a negative value. Any
     * nonzero result changes volume by one 2-point step, and move events keep calling this while
     * the finger is still away from its start. Example: maxVolume 15, screenMinSize 1080: a drag
     * of -100 px gives 1.39, truncated to 1, so volume goes up; -50 px gives 0.69, truncated to 0,
     * so nothing changes.
     */
    public final void scrollVolume(final float n) {
        final int n2 = -(int) (n / this.screenMinSize * this.maxVolume);
        if (n2 > 0) {
            this.changeVolume(true);
        } else if (n2 < 0) {
            this.changeVolume(false);
        }
    }

    /**
     * Does nothing when the controls are already hidden. With immediately true the fade animation is
     * skipped. Seek locks left by a subtitle rebuild in onSeekComplete are released here.
     */
    public final void hideControls(final boolean immediately) {
        if (!this.controlsVisible) {
            return;
        }
        // showControls posts message 2; removing it here keeps a queued one from arriving after
        // the controls are gone.
        this.handler.removeMessages(2);
        // The fade runs only when the play button is still showing; otherwise the views are hidden
        // at once.
        if (!immediately && this.playButton.getVisibility() != View.GONE) {
            this.controlsLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            this.playButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            this.optionsButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        }
        this.actionBar = this.getSupportActionBar();
        this.actionBar.hide();
        this.optionsButton.setVisibility(View.INVISIBLE);
        this.controlsLayout.setVisibility(View.INVISIBLE);
        this.playButton.setVisibility(View.GONE);
        this.controlsVisible = false;
        this.seekingInProgress = false;
        this.seekBar.setEnabled(true);
        this.setImmersiveMode(true);
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        // percent is the buffered percentage and msPerPercent is durationMs / 100, so for a 600000 ms
        // item, 50% maps to 300000 on the secondary progress.
        final int secondaryProgress = this.msPerPercent * percent;
        // For a remote media server, a 0% update while paused shows the spinner and posts message
        // 4 after 1.1 s. The socket test to the server runs only once, because connectionFailed is
        // never reset after a failure; a failure then posts message 5 at once.
        if (this.mediaServer != null && percent == 0) {
            if (!mediaPlayer.isPlaying()) {
                this.loadingSpinner.setVisibility(View.VISIBLE);
                this.handler.removeMessages(4);
                this.handler.sendEmptyMessageDelayed(4, 1100L);
            }
            if (!this.connectionFailed && !AirApplication.getInstance().socketConnectTest(this.mediaServer.address)) {
                this.connectionFailed = true;
                this.handler.removeMessages(5);
                this.handler.sendEmptyMessage(5);
            }
        }
        this.seekBar.setSecondaryProgress(secondaryProgress);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        // Pausing alternates the ad: the first pause finds and loads it, the next pause hides and
        // destroys it, and so on. Resuming always removes it.
        if (view.getId() == R.id.video_play) {
            if (this.mediaPlayer == null) {
                return;
            }
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                if (this.adView == null) {
                    this.adView = (AdView) this.findViewById(R.id.adView);
                    this.adView.setAdListener(new PlayerAdListener(this));
                    this.adView.loadAd(new AdRequest.Builder().build());
                } else {
                    this.adView.setVisibility(View.GONE);
                    this.adView.destroy();
                    this.adView = null;
                }
                this.playButton.setImageResource(2131231132);
                this.handler.removeMessages(9);
                // A pause cancels the delayed message 9 and posts message 10 at once; resuming
                // posts message 9 one second later.
                this.handler.sendEmptyMessageDelayed(10, 0L);
            } else {
                if (this.adView != null) {
                    this.adView.setVisibility(View.GONE);
                    this.adView.destroy();
                    this.adView = null;
                }
                this.mediaPlayer.start();
                this.playButton.setImageResource(2131231131);
                this.handler.removeMessages(9);
                this.handler.sendEmptyMessageDelayed(9, 1000L);
            }
        }
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // onError returns false, so the platform then calls this method; the recorded errorCode
        // makes it report result 101 with a toast. A clean end of an http source reports 103, and
        // a clean end of a local file sets no result.
        if (this.errorCode != 0) {
            this.setResult(101);
            Toast.makeText(this, this.getString(2131624120), 0).show();
        } else if (this.filePath.startsWith("http")) {
            this.setResult(103);
        }
        AirApplication.getInstance().setRePlayPosition(-1);
        this.finish();
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(final Configuration configuration) {
        // surfaceView is null between surfaceDestroyed and onResume, so there is nothing to refit
        // then.
        if (this.surfaceView != null) {
            this.fitVideoSurface();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override // android.app.Activity
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131492914);
        // When the system bars become visible again (value 0) while the overlay is hidden, the
        // controls come back with them; repeats of the same value are ignored.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(final int lastUiVisibility) {
                if (lastUiVisibility == ExoMediaPlayer.this.lastUiVisibility) {
                    return;
                }
                if (lastUiVisibility == 0 && !ExoMediaPlayer.this.controlsVisible && !ExoMediaPlayer.this.isFinishing()) {
                    ExoMediaPlayer.this.showControls();
                }
                ExoMediaPlayer.this.lastUiVisibility = lastUiVisibility;
            }
        });
        this.actionBar = this.getSupportActionBar();
        this.actionBar.setDisplayShowHomeEnabled(false);
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setBackgroundDrawable(null);
        this.actionBar.setDisplayShowCustomEnabled(true);
        this.actionBar.setCustomView(2131492950);
        // Without the "playExtras" bundle the title stays empty and filePath stays null, so no
        // subtitle lookup or sharing listener is set up.
        final Bundle extras = this.getIntent().getExtras();
        String string = "";
        if (extras != null) {
            final Bundle bundle2 = extras.getBundle("playExtras");
            if (bundle2 != null) {
                string = bundle2.getString("Title");
                this.filePath = bundle2.getString("FilePath");
                this.currentUdn = bundle2.getString("CurrentUDN");
                this.resumePosition = bundle2.getInt("Resume");
                this.durationMs = (int) bundle2.getLong("Duration");
            }
        }
        ((TextView) ((ViewGroup) this.actionBar.getCustomView()).findViewById(R.id.action_title)).setText(string);
        this.getWindow().addFlags(128);
        this.loadingSpinner = (ProgressBar) this.findViewById(R.id.loading);
        this.controlsLayout = this.findViewById(R.id.controls_layout);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.controlsLayout.getLayoutParams();
        // Phones with soft keys keep the control bar at its own width and centre it; other devices
        // stretch it to full width.
        if (!BuildSettings.isTablet() && BuildSettings.hasSoftKeys) {
            layoutParams.addRule(14, -1);
        } else {
            layoutParams.width = -1;
        }
        this.controlsLayout.setLayoutParams(layoutParams);
        this.currentTimeText = (TextView) this.findViewById(R.id.current_time);
        this.subtitleText = (TextView) this.findViewById(R.id.subtitle_text);
        this.durationText = (TextView) this.findViewById(R.id.duration);
        this.seekOverlayText = (TextView) this.findViewById(R.id.seek_overlay);
        (this.seekBar = (SeekBar) this.findViewById(R.id.seek_bar)).setOnSeekBarChangeListener(this.seekBarListener);
        this.captionButton = (ImageView) this.findViewById(R.id.caption_button);
        this.optionsButton = (ImageButton) this.findViewById(R.id.action_options);
        if (Build.VERSION.SDK_INT >= 23) {
            this.optionsButton.setVisibility(View.VISIBLE);
        }
        // The volume bar shows the music stream as a percentage. Example: 7 of 15 gives 7 * 100 /
        // 15 = 46.
        this.audioManager = (AudioManager) this.getSystemService("audio");
        this.maxVolume = this.audioManager.getStreamMaxVolume(3);
        final int streamVolume = this.audioManager.getStreamVolume(3);
        (this.volumeSeekBar = (SeekBar) this.findViewById(R.id.volume_seek)).setProgress(streamVolume * 100 / this.maxVolume);
        this.volumeLayout = (LinearLayout) this.findViewById(R.id.volume_layout);
        this.brightnessSeekBar = (SeekBar) this.findViewById(R.id.brightness_seek);
        // A negative window brightness means no override is set, so the bar starts at 50, which
        // setScreenBrightness turns into 0.6.
        int screenBrightness = (int) (this.getWindow().getAttributes().screenBrightness * 100.0f);
        if (screenBrightness < 0) {
            screenBrightness = 50;
        }
        this.setScreenBrightness(screenBrightness);
        this.brightnessSeekBar.setProgress(screenBrightness);
        this.brightnessLayout = (LinearLayout) this.findViewById(R.id.brightness_layout);
        (this.playButton = (ImageView) this.findViewById(R.id.video_play)).setOnClickListener(this);
        this.brightnessGesture = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("video_brightness_gusture", false);
        // With the brightness gesture enabled, the window takes the system brightness scaled from
        // 0..255 to 0..1, replacing the value just set above; a missing setting gives 0.
        if (this.brightnessGesture) {
            float screenBrightness2;
            try {
                screenBrightness2 = Settings.System.getInt(this.getContentResolver(), "screen_brightness") / 255.0f;
            } catch (Settings.SettingNotFoundException ex) {
                ex.printStackTrace();
                screenBrightness2 = 0.0f;
            }
            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.screenBrightness = screenBrightness2;
            this.getWindow().setAttributes(attributes);
        }
        this.subtitlePath = null;
        if (this.filePath != null) {
            // An http source registers a sharing listener with the stream service and gets no
            // subtitle lookup; onDestroy unregisters it.
            if (this.filePath.startsWith("http")) {
                this.sharingListener = new SharingListener(null);
                StreamServiceController.getInstance().registerSharingListener(this.sharingListener);
            } else {
                // look for an .srt file next to the video; a name with no dot keeps its whole path
                final int lastIndex = this.filePath.lastIndexOf(".");
                // Example: "/sdcard/movie.mp4" becomes "/sdcard/movie.srt", and the dialog shows
                // "movie.srt".
                this.subtitlePath = lastIndex < 0 ? this.filePath : this.filePath.substring(0, lastIndex);
                this.subtitlePath = this.subtitlePath + ".srt";
                if (!new File(this.subtitlePath).exists()) {
                    this.subtitlePath = null;
                } else {
                    final int index = this.subtitlePath.lastIndexOf("/") + 1;
                    this.subtitleOptions[1] = this.subtitlePath.substring(index);
                }
            }
        }
        // The caption button is shown and enabled only when a subtitle file exists; otherwise it
        // is hidden.
        if (this.subtitlePath != null) {
            this.updateClosedCaption(1);
        } else {
            this.updateClosedCaption(3);
        }
        // Tapping an entry only records the choice; the track is switched when the positive button
        // is pressed.
        this.captionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                new AlertDialog.Builder(ExoMediaPlayer.this).setIcon(2131230910).setTitle(2131623994).setSingleChoiceItems(ExoMediaPlayer.this.subtitleOptions, ExoMediaPlayer.this.subtitleSelection, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int subtitleSelection) {
                        ExoMediaPlayer.this.subtitleSelection = subtitleSelection;
                    }
                }).setPositiveButton(2131623988, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int n) {
                        // subtitleTrackIndex is -1 when the player found no text track in the file.
                        if (ExoMediaPlayer.this.mediaPlayer != null && ExoMediaPlayer.this.subtitleTrackIndex >= 0) {
                            if (ExoMediaPlayer.this.subtitleSelection == 0) {
                                ExoMediaPlayer.this.mediaPlayer.deselectTrack(ExoMediaPlayer.this.subtitleTrackIndex);
                            } else {
                                ExoMediaPlayer.this.mediaPlayer.selectTrack(ExoMediaPlayer.this.subtitleTrackIndex);
                            }
                        }
                    }
                }).create().show();
            }
        });
        // The media server is the first device reported by the stream service whose UDN equals the
        // one passed in; it stays null for local files or when none matches.
        if (this.currentUdn != null) {
            final ParcelableDevice[] mediaServers = StreamServiceController.getInstance().getMediaServers();
            if (mediaServers != null) {
                for (int length = mediaServers.length, i = 0; i < length; ++i) {
                    if (mediaServers[i].udn.equals(this.currentUdn)) {
                        this.mediaServer = mediaServers[i];
                        break;
                    }
                }
            }
        }
        // The duration from the extras sets the seek range before the player exists; startPlayback
        // replaces it when it was 0.
        this.seekBar.setMax(this.durationMs);
        this.durationText.setText(MediaUtils.formatTime(this.durationMs));
        this.msPerPercent = this.durationMs / 100;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Until the real video size arrives, the display size stands in for it.
        this.videoWidth = displayMetrics.widthPixels;
        this.videoHeight = displayMetrics.heightPixels;
        // The player is created later in surfaceChanged, not here; setType is a platform surface
        // setting.
        if ((this.surfaceView = (SurfaceView) this.findViewById(R.id.surface)) != null) {
            this.surfaceView.getHolder().addCallback(this);
            this.surfaceView.getHolder().setType(3);
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (!this.surfaceGone) {
            AirApplication.getInstance().setRePlayPosition(-1);
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.sharingListener != null) {
            StreamServiceController.getInstance().unregisterSharingListener(this.sharingListener);
        }
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(final MediaPlayer mediaPlayer, final int errorCode, final int n) {
        // Returning false is what makes the platform call onCompletion next.
        this.errorCode = errorCode;
        return false;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(final MediaPlayer mediaPlayer, final int n, final int n2) {
        return false;
    }

    @Override // android.app.Activity
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Key 4 (back) clears the replay position and finishes, 24 and 25 step the volume up or
        // down, and any other key goes to the superclass; handled keys return true.
        if (keyCode != 4) {
            if (keyCode != 24) {
                if (keyCode != 25) {
                    return super.onKeyDown(keyCode, keyEvent);
                }
                this.changeVolume(false);
            } else {
                this.changeVolume(true);
            }
            return true;
        }
        AirApplication.getInstance().setRePlayPosition(-1);
        this.finish();
        return true;
    }

    @Override // android.app.Activity
    public void onPause() {
        // The current position is kept so onResume and a later surface destruction can use it.
        super.onPause();
        this.handler.removeMessages(2);
        if (this.mediaPlayer != null) {
            this.resumePosition = this.mediaPlayer.getCurrentPosition();
        }
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.playButton.setImageResource(2131231132);
            this.mediaPlayer.pause();
        }
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.prepared = true;
        if (this.videoSizeKnown) {
            this.startPlayback(mediaPlayer);
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        // A player that still exists is simply restarted. After surfaceDestroyed has released it
        // and cleared surfaceView, the view is looked up and registered again so the next
        // surfaceChanged builds a new player.
        super.onResume();
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.playButton.setImageResource(2131231131);
            this.mediaPlayer.start();
            return;
        }
        if (this.surfaceView == null) {
            this.playButton.setImageResource(2131231131);
            if ((this.surfaceView = (SurfaceView) this.findViewById(R.id.surface)) != null) {
                this.surfaceView.getHolder().addCallback(this);
                this.surfaceView.getHolder().setType(3);
            }
        }
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public void onSeekComplete(final MediaPlayer mediaPlayer) {
        // When a .srt is in use and a seek lands below lastPosition, away from resumePosition and
        // with no rebuild running, the player is released and rebuilt. The new player's callbacks
        // then call startPlayback, which seeks to the stored position. The seek bar stays disabled
        // and seekingInProgress stays set until hideControls runs.
        final int currentPosition = mediaPlayer.getCurrentPosition();
        this.currentTimeText.setText(MediaUtils.formatTime(currentPosition));
        if (this.subtitlePath != null && this.resumePosition != currentPosition && currentPosition < this.lastPosition && !this.seekingInProgress) {
            // The choice is saved first because prepareMediaPlayer selects the subtitle track
            // again and sets subtitleSelection back to 1.
            final int subtitleSelection = this.subtitleSelection;
            try {
                this.seekBar.setEnabled(false);
                this.seekingInProgress = true;
                this.resumePosition = currentPosition;
                this.lastPosition = currentPosition;
                mediaPlayer.release();
                this.mediaPlayer = null;
                this.prepareMediaPlayer(this.surfaceView.getHolder());
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // A user who had chosen "None" gets the track turned off on the new player as well.
            if (subtitleSelection == 0 && this.subtitleTrackIndex >= 0) {
                this.mediaPlayer.deselectTrack(this.subtitleTrackIndex);
                this.subtitleSelection = 0;
            }
        }
        this.showControls();
        this.handler.sendEmptyMessageDelayed(3, 0L);
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (this.screenMinSize == 0) {
            this.screenMinSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        final float n = motionEvent.getRawY() - this.touchStartY;
        final float n2 = motionEvent.getRawX() - this.touchStartX;
        final float abs = Math.abs(n / n2);
        // horizontal distance in centimetres
        final float n3 = n2 / displayMetrics.xdpi * 2.54f;
        final int action = motionEvent.getAction();
        // Action 0 (down) records the start, 1 (up) ends the gesture, and 2 (move) handles it
        // while the finger is down.
        if (action == 0) {
            this.touchStartY = motionEvent.getRawY();
            this.gestureConsumed = false;
            this.touchStartX = motionEvent.getRawX();
        } else if (action == 1) {
            // A plain tap toggles the controls; a volume drag, a pending seek or a rebuild
            // suppresses the toggle.
            if (!this.gestureConsumed && !this.seekPending && !this.seekingInProgress) {
                if (!this.controlsVisible) {
                    this.showControls();
                } else {
                    this.hideControls(true);
                }
            }
            if (!this.seekingInProgress) {
                this.seekByGesture(abs, n3, true);
            }
        } else if (action == 2) {
            if (abs > 2.0f) {
                if (this.brightnessGesture) {
                    // right half controls volume, left half brightness
                    if (this.touchStartX >= displayMetrics.widthPixels / 2) {
                        this.scrollVolume(n);
                    } else if (n > 0.0f) {
                        this.seekBrightness(false);
                    } else if (n < 0.0f) {
                        this.seekBrightness(true);
                    }
                } else {
                    this.scrollVolume(n);
                }
            }
            if (!this.seekingInProgress) {
                this.seekByGesture(abs, n3, false);
            }
        }
        return this.gestureConsumed;
    }

    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int videoWidth, final int videoHeight) {
        // A zero dimension ends the activity with result 101.
        if (videoWidth == 0 || videoHeight == 0) {
            AirApplication.getInstance().setRePlayPosition(-1);
            this.setResult(101);
            this.finish();
        }
        this.videoSizeKnown = true;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // With prepared already true, every later size change calls startPlayback again, which
        // refits the surface and repeats the resume seek when resumePosition is positive.
        if (this.prepared) {
            this.startPlayback(mediaPlayer);
        }
    }

    /**
     * Builds a player only when none exists, so repeated surfaceChanged calls reuse it.
     * MediaPlayer.create returns a player that is already prepared, or null on failure; a null
     * here throws inside the try, and the generic handler shows a toast, clears the replay
     * position and finishes with 101.
     */
    public final void prepareMediaPlayer(final SurfaceHolder surfaceHolder) {
        try {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = MediaPlayer.create(this, Uri.parse(this.filePath), surfaceHolder);
                AirApplication.getInstance().setMediaPlayer(this.mediaPlayer);
                if (this.subtitlePath != null) {
                    // The .srt is added as an external timed-text source, and the first track of
                    // type 3 in the refreshed track list is selected.
                    this.mediaPlayer.addTimedTextSource(this.subtitlePath, "application/x-subrip");
                    final MediaPlayer.TrackInfo[] trackInfo = this.mediaPlayer.getTrackInfo();
                    int i = 0;
                    while (true) {
                        if (i >= trackInfo.length) {
                            i = -1;
                            break;
                        }
                        if (trackInfo[i].getTrackType() == 3) {
                            break;
                        }
                        ++i;
                    }
                    this.subtitleTrackIndex = i;
                    if (this.subtitleTrackIndex >= 0) {
                        this.mediaPlayer.selectTrack(this.subtitleTrackIndex);
                        this.subtitleSelection = 1;
                    } else {
                        Log.w(TAG, "Cannot find text track!");
                    }
                    // Each cue shows its text, and message 8 is re-posted one second later, so it
                    // fires only after cues stop arriving.
                    this.mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                        public void onTimedText(final MediaPlayer mediaPlayer, final TimedText timedText) {
                            if (timedText == null) {
                                return;
                            }
                            if (ExoMediaPlayer.this.subtitleText != null) {
                                ExoMediaPlayer.this.subtitleText.setVisibility(View.VISIBLE);
                                ExoMediaPlayer.this.subtitleText.setText(timedText.getText());
                            }
                            if (ExoMediaPlayer.this.handler != null) {
                                ExoMediaPlayer.this.handler.removeMessages(8);
                                ExoMediaPlayer.this.handler.sendEmptyMessageDelayed(8, 1000L);
                            }
                        }
                    });
                }
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnSeekCompleteListener(this);
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.setOnBufferingUpdateListener(this);
                this.mediaPlayer.setOnInfoListener(this);
                this.mediaPlayer.setDisplay(surfaceHolder);
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnVideoSizeChangedListener(this);
            }
        } catch (NumberFormatException ex) {
            Log.w(TAG, "NumberFormatException:");
            Toast.makeText(this, this.getString(2131623992), 0).show();
            // A NumberFormatException leaves the caption button visible but disabled.
            this.updateClosedCaption(2);
        } catch (Exception ex2) {
            Toast.makeText(this, this.getString(2131624120), 0).show();
            AirApplication.getInstance().setRePlayPosition(-1);
            this.setResult(101);
            this.finish();
        }
    }

    /**
     * Maps a 0..100 bar value to a window brightness with a 10-point floor. Example: 0 gives 0.10,
     * 50 gives 0.60, and 90 or more gives 1.0.
     */
    public final void setScreenBrightness(int n) {
        n += 0xA;
        if (n > 100) {
            n = 100;
        }
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.screenBrightness = n / 100.0f;
        this.getWindow().setAttributes(attributes);
    }

    @Override
    public void onTracksSelected(final List list) {
    }

    /**
     * Anchors the options dialog up and left of the pressed view. Example: at density 2 it sits
     * 100 px above the view's top, and its left edge is the view's x minus the dialog's layout
     * width. Each ExpandableLayout child can close the dialog through onDismiss.
     */
    public void showAdvancedOptions(final View view) {
        final Dialog dialog = new Dialog(this, 0);
        dialog.setContentView(2131492894);
        dialog.setCanceledOnTouchOutside(true);
        final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.expandable_layout);
        for (int i = 0; i < linearLayout.getChildCount(); ++i) {
            final View child = linearLayout.getChildAt(i);
            if (child instanceof ExpandableLayout) {
                ((ExpandableLayout) child).setOnExpandableListener(new OnExpandableListener() {
                    @Override // com.peldaren.airstreamplay.interfaces.OnExpandableListener
                    public void onDismiss() {
                        dialog.dismiss();
                    }
                });
            }
        }
        dialog.show();
        final float density = this.getResources().getDisplayMetrics().density;
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            if (view != null) {
                attributes.gravity = (Gravity.LEFT | Gravity.TOP);
                final int[] array = new int[2];
                view.getLocationInWindow(array);
                attributes.x = array[0] - attributes.width;
                attributes.y = array[1] - (int) (50.0f * density + 0.5f);
            }
            window.setAttributes(attributes);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int n, final int videoWidth, final int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.prepareMediaPlayer(surfaceHolder);
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        // The position from the last onPause is handed to AirApplication so a later replay can
        // continue from it. Clearing surfaceView lets onResume register a new surface.
        this.surfaceGone = true;
        AirApplication.getInstance().setRePlayPosition(this.resumePosition);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.surfaceView = null;
        }
    }

    /**
     * Message 2 is sent at once on every call. The hide message 1 is re-posted three seconds
     * later, replacing any earlier one, so each call restarts the timer.
     */
    public final void showControls() {
        this.handler.sendEmptyMessage(2);
        if (!this.controlsVisible) {
            this.controlsVisible = true;
            this.actionBar = this.getSupportActionBar();
            this.actionBar.show();
            this.optionsButton.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
            this.controlsLayout.setVisibility(View.VISIBLE);
            this.setImmersiveMode(false);
        }
        final Message message = this.handler.obtainMessage(1);
        // The message is obtained before the removal, but it is not queued yet, so removeMessages
        // does not touch it.
        this.handler.removeMessages(1);
        this.handler.sendMessageDelayed(message, 3000L);
    }

    public final void startPlayback(final MediaPlayer mediaPlayer) {
        if (this.surfaceView != null) {
            this.fitVideoSurface();
        }
        mediaPlayer.start();
        // When the extras gave no duration, the player's own length sets the range. Example:
        // 5400000 ms gives msPerPercent 54000.
        if (this.durationMs == 0) {
            try {
                final int duration = mediaPlayer.getDuration();
                this.msPerPercent = duration / 100;
                this.seekBar.setMax(duration);
                this.durationText.setText(MediaUtils.formatTime(duration));
            } catch (IllegalStateException ex) {
            }
        }
        // The seek is sent to the player and also to the seek bar listener so the bar and the
        // playback position agree.
        if (this.resumePosition > 0) {
            mediaPlayer.seekTo(this.resumePosition);
            ((SeekBarListener) this.seekBarListener).seekTo(this.resumePosition);
        }
        this.showControls();
    }

    /**
     * 1 shows an enabled caption button, 2 shows it disabled, 3 hides it, and any other value
     * changes nothing.
     */
    public final void updateClosedCaption(final int n) {
        if (n != 1) {
            if (n == 2) {
                this.captionButton.setVisibility(View.VISIBLE);
                this.captionButton.setEnabled(false);
            } else {
                if (n != 3) {
                    return;
                }
                this.captionButton.setVisibility(View.GONE);
            }
        } else {
            this.captionButton.setVisibility(View.VISIBLE);
            this.captionButton.setEnabled(true);
        }
    }

    /**
     * Steps the volume bar 2 points on a 0..100 scale and maps it to a stream index by integer
     * division. Example: with 15 levels, 46 gives 6 and 48 gives 7. The flag sets the volume
     * without playing a sound or vibrating. gestureConsumed is set even for key presses and is
     * cleared by the next ACTION_DOWN.
     */
    public final void changeVolume(final boolean up) {
        int progress = this.volumeSeekBar.getProgress();
        this.gestureConsumed = true;
        int n;
        if (up) {
            n = progress + 2;
        } else {
            n = progress - 2;
        }
        progress = n;
        if (n < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        n = this.audioManager.getStreamMaxVolume(3);
        this.audioManager.setStreamVolume(3, n * progress / 100, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        this.volumeSeekBar.setProgress(progress);
        this.volumeLayout.setVisibility(View.VISIBLE);
        // Message 6 is re-posted one second after the last change, so it fires only once the
        // changes stop.
        this.handler.removeMessages(6);
        final Message message = new Message();
        message.what = 6;
        this.handler.sendMessageDelayed(message, 1000L);
    }
}
