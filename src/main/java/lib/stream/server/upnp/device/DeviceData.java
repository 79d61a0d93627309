package lib.stream.server.upnp.device;

import lib.stream.server.http.PortAllocator;
import lib.stream.server.upnp.search.SearchSocketGroup;
import lib.stream.server.upnp.ssdp.SsdpAdvertiser;

/**
 * What a running local device holds: its HTTP listeners, its SSDP sockets, the advertiser and the
 * lease time (seconds) its announcements give.
 */
public class DeviceData {
    public PortAllocator portAllocator;
    public SearchSocketGroup searchSocketGroup;
    public SsdpAdvertiser advertiser;
    /**
     * 1800 seconds (30 minutes), sent as max-age in alive notices and search replies.
     */
    public int leaseTime = 1800;
}
