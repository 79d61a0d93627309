package app.service.proxy;

import com.peldaren.airstreamplay.service.StreamService;

import java.util.TimerTask;

/**
 * Sends the local server's ssdp:alive again on each run of the notify timer, so renderers and
 * control points find it sooner than the advertiser's lease period would let them.
 */
public class NotifyTask extends TimerTask {
    private final StreamService service;

    public NotifyTask(StreamService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs on the timer's thread. A run while mediaDevice is null sends nothing.
        if (service.mediaDevice != null) {
            service.mediaDevice.announce();
        }
    }
}
