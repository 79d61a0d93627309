package dlna.sdk.core.upnp.event;

import dlna.sdk.core.upnp.Device;

/**
 * Told by UpnpControlPoint when a root device is found (after its description is read) and when
 * it goes away (byebye, removeDevice or reset).
 */
public interface ControlPointListener {
    void deviceAdded(Device device);

    void deviceRemoved(Device device);
}
