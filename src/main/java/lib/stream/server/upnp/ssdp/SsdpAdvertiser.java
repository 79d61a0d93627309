package lib.stream.server.upnp.ssdp;

import lib.stream.server.upnp.device.ControlPoint;

/**
 * Sends the device's ssdp:alive again every quarter of its lease time, so control points keep it
 * listed, until interrupted.
 */
public class SsdpAdvertiser extends Thread {
    private final ControlPoint device;

    public SsdpAdvertiser(ControlPoint device) {
        super("AirSSDPAdvertiser");
        this.device = device;
        // A daemon thread does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        // The lease is in seconds: 1800 s gives 450000 ms. A lease of 0 makes announce run back to
        // back.
        long period = device.getDeviceData().leaseTime * 1000L / 4;
        try {
            while (!isInterrupted()) {
                // Sleeps first, so the first repeat comes one period after start.
                Thread.sleep(period);
                device.announce();
            }
        } catch (InterruptedException e) {
            // stopped by the device
        }
    }
}
