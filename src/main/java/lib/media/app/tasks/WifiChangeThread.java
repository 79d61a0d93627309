package lib.media.app.tasks;

import android.os.RemoteException;

import com.peldaren.airstreamplay.service.IStreamServiceListener;
import com.peldaren.airstreamplay.service.StreamService;

/**
 * Follows a change of the Wi-Fi connection: tells the sharing listeners, then starts the server's
 * controller again when connected, or stops the server (and says the stream stopped) when not.
 */
public class WifiChangeThread extends Thread {
    private final StreamService.StreamServiceBinder binder;
    private final boolean connected;

    public WifiChangeThread(StreamService.StreamServiceBinder binder, boolean connected) {
        this.binder = binder;
        this.connected = connected;
    }

    @Override
    public void run() {
        StreamService service = binder.streamService;
        // Listeners are told before the server is touched. The loop works on a copy of the keys,
        // and a RemoteException from one listener does not stop the rest.
        for (Object listener : service.listeners.keySet().toArray()) {
            try {
                ((IStreamServiceListener) listener).onWiFiConnected(connected);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (connected) {
            // Without a server there is nothing to restart, and connecting does not build one
            // here.
            if (service.mediaDevice != null) {
                binder.restartController();
            }
            return;
        }
        // The server is stopped before listeners hear onStreamStopped.
        service.stopMediaServer();
        for (Object listener : service.listeners.keySet().toArray()) {
            try {
                ((IStreamServiceListener) listener).onStreamStopped();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
