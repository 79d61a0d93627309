package lib.stream.server.http;

import dlna.sdk.core.net.Constants;

import lib.stream.server.upnp.device.ControlPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import fi.iki.elonen.NanoHTTPD;

/**
 * The HTTP listeners of the local device: one server socket per host address on the same port.
 * Each accepts connections on its own threads, reads the requests and hands them to the request
 * listeners, the first answer given being sent back.
 */
public class PortAllocator extends Vector {
    private final List listeners = new ArrayList();
    private boolean started;

    /**
     * Listens on the port on every host address. False when one of them cannot be bound (the
     * port is taken); those already opened are closed again.
     */
    public boolean open(int port) {
        // Closing first drops the listeners of an earlier open, so opening again on another port
        // does not leave the old sockets bound.
        close();
        int count = Constants.getHostAddressCount();
        for (int n = 0; n < count; n++) {
            NanoHTTPD server = new NanoHTTPD(Constants.getHostAddress(n), port) {
                @Override
                public Response serve(IHTTPSession session) {
                    return dispatch(session);
                }
            };
            try {
                // The second argument makes the listener thread a daemon, so it does not keep the
                // process alive.
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                // One failed bind undoes every listener added so far: the set covers all host
                // addresses or none.
                close();
                return false;
            }
            add(server);
        }
        // With no host address nothing listens, and that counts as failure.
        return count > 0;
    }

    public void addRequestListener(ControlPoint listener) {
        // Listeners are asked in the order they were added; the first non-null answer wins.
        listeners.add(listener);
    }

    /**
     * From now on requests reach the listeners; before, they are answered 503 and the connection
     * is closed.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Stops listening on every address.
     */
    public void close() {
        for (Object server : this) {
            ((NanoHTTPD) server).stop();
        }
        clear();
    }

    private NanoHTTPD.Response dispatch(NanoHTTPD.IHTTPSession session) {
        if (!started) {
            NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE,
                    NanoHTTPD.MIME_PLAINTEXT, "Service Unavailable");
            // A connection accepted while the listener closes outlives it; the client must not
            // keep it for requests to the server that takes the port next.
            response.closeConnection(true);
            return response;
        }
        // A copy is walked, so a listener added while a request is being dispatched cannot break
        // the iteration.
        for (Object listener : new ArrayList(listeners)) {
            NanoHTTPD.Response response = ((ControlPoint) listener).httpRequestReceived(session);
            if (response != null) {
                return response;
            }
        }
        // No listener claimed the request.
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                NanoHTTPD.MIME_PLAINTEXT, "Not Found");
    }
}
