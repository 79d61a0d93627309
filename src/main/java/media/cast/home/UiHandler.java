package media.cast.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.peldaren.airstreamplay.HomeActivity;

/**
 * The home screen's main-thread handler: message 1002 ends the window in which a second back
 * press quits.
 */
public class UiHandler extends Handler {
    public final HomeActivity activity;

    public UiHandler(HomeActivity activity) {
        // Bound to the main looper, so messages run there whatever thread builds the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 1002) {
            activity.setBackClick(false);
        }
    }
}
