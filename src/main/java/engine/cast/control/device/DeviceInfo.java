package engine.cast.control.device;

/**
 * A device that media can be cast to, as handed to CastDeviceControl.selectDevice: this phone
 * (mode 0), a DLNA renderer found by the stream service (mode 1, id = its UDN) or a Google Cast
 * device (mode 2).
 */
public class DeviceInfo {
    /**
     * The constructor does not check mode against these values.
     */
    public static final int MODE_PHONE = 0;
    public static final int MODE_DLNA = 1;
    public static final int MODE_CAST = 2;

    public final int mode;
    /** The renderer's UDN; null for this phone. */
    public final String id;
    public final String name;

    public DeviceInfo(int mode, String id, String name) {
        this.mode = mode;
        this.id = id;
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The name, as the device picker's list shows it.
     */
    @Override
    public String toString() {
        // Returns null when the device was made without a name.
        return name;
    }
}
