package media.cast.home;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.service.StreamServiceController;

/**
 * Waits for the stream service to be bound, then registers the home screen's sharing and device
 * listeners, sets the server's address from the Wi-Fi info, starts the local media server (built
 * when there is none, shared again when it is not shared) and builds the screen on the main thread.
 */
public class ServiceStarterThread extends Thread {
    public final HomeActivity activity;

    public ServiceStarterThread(HomeActivity activity) {
        super("ServiceStarterThread");
        this.activity = activity;
    }

    @Override
    public void run() {
        StreamServiceController controller = activity.streamServiceController;
        // Polls every 100 ms. It leaves without registering anything if the screen is destroyed or
        // the thread is interrupted.
        while (!controller.isStreamServiceConnected()) {
            if (activity.destroyed) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Checked again, because the screen may be destroyed during the last sleep.
        if (activity.destroyed) {
            return;
        }
        controller.registerSharingListener(activity.streamListener);
        controller.registerDeviceListener(activity.deviceListener);
        // The address is set before initialize or startShare, so the server starts on it.
        activity.updateServerIp();
        if (!controller.isServerCreated()) {
            controller.initialize();
        } else if (!controller.isSharing()) {
            controller.startShare();
        }
        activity.runOnUiThread(() -> {
            // The posted task may run after the screen is gone. Then no views are built, and the
            // dialog is not dismissed here.
            if (activity.destroyed) {
                return;
            }
            activity.initViews();
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        });
    }
}
