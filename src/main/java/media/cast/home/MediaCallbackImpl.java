package media.cast.home;

import android.widget.Toast;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;

import media.cast.common.device.CastSession;

/**
 * The home screen hears the player here and keeps the mini bar in step with it.
 */
public class MediaCallbackImpl extends IMultimediaServiceCallback.Stub {
    public final HomeActivity activity;

    public MediaCallbackImpl(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * What plays or its state changed: 2 playing, 3 paused. When the play list is gone the bar is
     * hidden.
     */
    @Override
    public void update() {
        // Binder calls arrive off the main thread; the views are touched only on it.
        activity.runOnUiThread(() -> {
            // Nothing is done while the bar is absent or hidden.
            if (activity.miniBar == null || !activity.miniBar.isVisible()) {
                return;
            }
            if (!activity.multimediaServiceController.hasMedia()) {
                activity.showMiniBar(false);
                return;
            }
            activity.setPlaybackState(activity.multimediaServiceController.isPlaying() ? CastSession.MEDIA_PLAYING : CastSession.MEDIA_PAUSED);
            activity.miniBar.setIcon(activity.multimediaServiceController.getCover());
            activity.miniBar.setTitle(activity.multimediaServiceController.getTitle());
            // While a session is connecting or connected, the subtitle is left as it is.
            if (activity.castDeviceManager.getSession().getState() == CastSession.STATE_NONE) {
                activity.miniBar.setSubTitle(activity.multimediaServiceController.getArtist());
            }
            // Progress is reset to 0 here; updateProgress sets the real value.
            activity.miniBar.setPlaybackStatus(activity.playbackStatus, 0);
        });
    }

    @Override
    public void updateProgress(int progress) {
        activity.runOnUiThread(() -> {
            // Applied even while the bar is hidden, unlike update.
            if (activity.miniBar != null) {
                activity.miniBar.setPlaybackStatus(activity.playbackStatus, progress);
            }
        });
    }

    @Override
    public void mediaPlayError(int errorCode, String errorDes) {
        // Only the description is shown; errorCode is not used.
        activity.runOnUiThread(() -> Toast.makeText(activity, errorDes, Toast.LENGTH_SHORT).show());
    }

    /**
     * The player no longer needs the stream service: it is let go once the home screen is gone
     * (the screen keeps it bound while media is loaded).
     */
    @Override
    public void stopStreamService() {
        // While the home screen lives it keeps the binding.
        if (activity.destroyed) {
            activity.streamServiceController.unbindStreamService(activity);
        }
    }
}
