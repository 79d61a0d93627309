package upnp.mediacontroller;

import com.peldaren.airstreamlib.service.ParcelableDevice;

/**
 * Told by MediaController when a renderer or media server is found or lost. The first argument
 * is the device type URN.
 */
public interface CastListener {
    /**
     * Implementations decide by deviceType whether the device is a renderer or a media server.
     */
    void castDeviceAdded(String deviceType, ParcelableDevice device);

    void castDeviceRemoved(String deviceType, ParcelableDevice device);
}
