package lib.media.app.tasks;

import com.peldaren.airstreamplay.service.StreamService;

/**
 * Starts sharing off the caller's thread: builds the server when there is none yet, else starts
 * its controller (which also builds the content directory when it is not shared).
 */
public class ShareThread extends Thread {
    private final StreamService.StreamServiceBinder binder;

    public ShareThread(StreamService.StreamServiceBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        // The service is read when the thread runs, not when it is made.
        StreamService service = binder.streamService;
        // When initServer builds the server, startController is not called here.
        if (service.mediaDevice == null) {
            StreamService.initServer(service);
        } else {
            service.startController();
        }
    }
}
