package media.cast.common.device;

/**
 * Told when CastDeviceManager finds a cast device or loses one.
 */
public interface CastDeviceCallback {
    /**
     * Called after the device is already in the list.
     */
    void addCastDevice(CastDevice device);

    /**
     * Called after removal and after any fallback to the phone.
     */
    void removeCastDevice(CastDevice device);
}
