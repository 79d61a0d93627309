package media.cast.home;

import android.widget.Toast;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;
import com.peldaren.airstreamplay.service.IStreamServiceListener;

/**
 * The home screen hears the local media server here; the calls come on the service's threads, so
 * the screen is updated on its own.
 */
public class StreamListenerImpl extends IStreamServiceListener.Stub {
    public final HomeActivity activity;

    public StreamListenerImpl(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStreamFailed(int errorCode) {
        // The error code is not shown, so every failure gives the same toast.
        activity.runOnUiThread(() -> Toast.makeText(activity, R.string.stream_failed, Toast.LENGTH_LONG).show());
    }

    /**
     * The library is shared now, so the open category lists it again.
     */
    @Override
    public void onStreamStarted() {
        activity.runOnUiThread(() -> {
            // Only a category screen has a list to refresh. The menu is redrawn on every screen.
            if (activity.getActionFragment() instanceof SlidingTabsCategoryFragment) {
                ((SlidingTabsCategoryFragment) activity.getActionFragment()).refreshCategoryList();
            }
            activity.invalidateOptionsMenu();
        });
    }

    @Override
    public void onStreamStopped() {
        activity.runOnUiThread(activity::invalidateOptionsMenu);
    }

    /**
     * Called by the stream service's WifiChangeThread, which restarts the server once this returns:
     * the new address is set here, before that restart.
     */
    @Override
    public void onWiFiConnected(boolean connected) {
        // This runs on the caller's thread, not the main one. Only the view work below is posted.
        activity.setWiFiConnected(connected);
        if (connected) {
            // No address is set on a disconnect. The old one stays until the next connect.
            activity.updateServerIp();
        }
        activity.runOnUiThread(() -> {
            // Discovery is restarted only once the cast menu item exists.
            if (activity.castMenuItem != null) {
                activity.castDeviceDiscovery();
            }
            activity.invalidateOptionsMenu();
        });
    }
}
