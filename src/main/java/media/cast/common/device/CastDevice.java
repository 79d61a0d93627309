package media.cast.common.device;

import engine.cast.control.device.DeviceInfo;

/**
 * A device in CastDeviceManager's list, as its listeners and the device picker see it.
 */
public class CastDevice extends DeviceInfo {

    public CastDevice(int mode, String id, String name) {
        super(mode, id, name);
    }

    /**
     * The kind of renderer: 0 for this phone, as for getMode.
     */
    public int getRendererType() {
        // Returns mode unchanged, so it matches DeviceInfo's mode constants.
        return mode;
    }
}
