package lib.stream.server.upnp.device;

import com.peldaren.airstreamlib.upnp.av.format.FormatRegistry;

/**
 * The phone's own media server device. The category directories read from it the host and HTTP
 * port their resource URLs point at and the formats it publishes.
 */
public class ControlPoint {
    public FormatRegistry formatRegistry = new FormatRegistry();

    /**
     * The address the HTTP server listens on, set when it is opened.
     */
    private String host;
    private int httpPort;

    public String getHost() {
        return host;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int port) {
        httpPort = port;
    }
}
