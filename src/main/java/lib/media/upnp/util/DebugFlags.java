package lib.media.upnp.util;

/**
 * The flags are static and mutable, so a change applies to every reader in the process at once.
 */
public class DebugFlags {
    /**
     * When true, the SSDP requests sent are written to the log.
     */
    public static boolean DEBUG = false;
}
