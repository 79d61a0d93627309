package dlna.sdk.core.upnp;

import dlna.sdk.core.xml.DidlResult;

/**
 * What is known of a service beyond the device description: its parsed SCPD, set by whoever
 * fetched it.
 */
public class ServiceData {
    /**
     * Null until the SCPD is fetched and parsed.
     */
    public DidlResult node;
}
