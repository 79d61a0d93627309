package media.cast.common.services;

import android.app.Dialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.peldaren.airstreamplay.HomeActivity;

/**
 * Google Play services are missing or out of date: their own dialog says how to put it right.
 */
public class PlayServicesCheckRunnable implements Runnable {
    public final HomeActivity activity;

    public PlayServicesCheckRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Returns null when the status needs no dialog.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 0);
        // Showing a dialog on a finishing activity can throw BadTokenException.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
