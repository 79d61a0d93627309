package lib.media.app.tasks;

import android.os.RemoteException;

import com.peldaren.airstreamplay.service.IStreamServiceListener;
import com.peldaren.airstreamplay.service.StreamService;

/**
 * Builds the local media server and the control point off the caller's thread. When no server
 * could be built, the sharing listeners are told the stream failed.
 */
public class ServerStartThread extends Thread {
    /**
     * The code onStreamFailed reports when the server could not be built.
     */
    public static final int ERROR_SERVER_NOT_CREATED = -1;

    private final StreamService service;

    public ServerStartThread(StreamService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // initServer runs on this thread and leaves mediaDevice null when no server was built.
        StreamService.initServer(service);
        if (service.mediaDevice == null) {
            // The keys are copied to an array, so a listener that unregisters during its callback
            // does not disturb the loop. A RemoteException from one listener does not stop the
            // others.
            for (Object listener : service.listeners.keySet().toArray()) {
                try {
                    ((IStreamServiceListener) listener).onStreamFailed(ERROR_SERVER_NOT_CREATED);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
