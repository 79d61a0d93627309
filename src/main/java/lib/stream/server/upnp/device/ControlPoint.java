/*
 * Builds a UPnP media server from a description and two SCPD strings, then answers the HTTP and
 * SSDP traffic that reaches it. The running state (HTTP listeners, SSDP sockets, advertiser, lease
 * time) lives in a DeviceData created lazily on first use, and every getter goes through it. Once
 * registered as a request listener of the PortAllocator, httpRequestReceived routes each request
 * by method and path: POSTs to a control URL go through control() to contentDirectory() or
 * connectionManager(), and GET or HEAD paths go to the description, an SCPD, thumbnail() or
 * media(). On the SSDP side, deviceSearchReceived() replies to M-SEARCH and notify() multicasts
 * NOTIFY, both using the target list from targets(). stop() must say byebye before it closes the
 * sockets that notify() sends through.
 */
package lib.stream.server.upnp.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.peldaren.airstreamlib.upnp.av.format.Format;
import com.peldaren.airstreamlib.upnp.av.format.FormatRegistry;
import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.R;

import app.media.directory.AlbumInfo;
import app.media.directory.AudioItemData;
import dlna.sdk.core.net.Constants;
import dlna.sdk.core.upnp.Device;
import dlna.sdk.core.upnp.ParserFactory;
import dlna.sdk.core.upnp.Service2;
import dlna.sdk.core.upnp.server.didl.DidlObject;
import dlna.sdk.core.upnp.server.didl.DidlProperty;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import dlna.sdk.core.xml.DidlAttribute;
import dlna.sdk.core.xml.DidlResult;

import lib.stream.server.http.PortAllocator;
import lib.stream.server.upnp.device.directory.MediaDirectory;
import lib.stream.server.upnp.search.SearchSocket;
import lib.stream.server.upnp.search.SearchSocketGroup;
import upnp.mediacontroller.MediaController;

import app.util.BitmapLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The phone's own UPnP media server device. It is built from the description and the SCPDs of
 * its ContentDirectory and ConnectionManager, holds the content tree (mediaDirectory), and, once
 * the HTTP listeners and the SSDP sockets are open, serves over HTTP its description, the SCPDs,
 * the SOAP control of both services, the media files (with Range) and their thumbnails, answers
 * M-SEARCH requests and announces itself (ssdp:alive, ssdp:byebye).
 */
public class ControlPoint extends Device {
    /**
     * Used both to find the two services when the SCPDs are loaded and, in control(), to choose
     * which action handler answers.
     */
    public static final String CONTENT_DIRECTORY_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:1";
    public static final String CONNECTION_MANAGER_TYPE = "urn:schemas-upnp-org:service:ConnectionManager:1";
    /**
     * location() puts this path into every LOCATION header, and httpRequestReceived serves the
     * description under the same path, so the two stay in step.
     */
    public static final String DESCRIPTION_PATH = "/description.xml";
    /**
     * Whatever follows this prefix is a file name that objectId() turns into an object id by
     * dropping its suffix.
     */
    public static final String CONTENT_PATH = "/DMSContent/";
    public static final String THUMBNAIL_PATH = "/DMSContent/tn/";
    /**
     * Sent as the SERVER header in NOTIFY messages, search replies and SOAP responses.
     */
    public static final String SERVER = "Android UPnP/1.0 AirStreamPlay/1.0";
    /**
     * location() advertises this port, so it has to be the port the PortAllocator was actually
     * opened on.
     */
    public static final int DEFAULT_HTTP_PORT = 38520;
    /**
     * Thumbnails (DLNA JPEG_TN) fit in this square.
     */
    private static final int THUMBNAIL_SIZE = 160;
    /**
     * Content type of the description, the SCPDs and every SOAP answer.
     */
    private static final String XML = "text/xml; charset=\"utf-8\"";
    /**
     * SOAP_START and SOAP_END wrap successful action responses and UPnP faults alike.
     */
    private static final String SOAP_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>";
    private static final String SOAP_END = "</s:Body></s:Envelope>\n";

    /**
     * GetProtocolInfo lists the MIME types of these formats.
     */
    public FormatRegistry formatRegistry = new FormatRegistry();
    /**
     * Browse, media() and thumbnail() all look objects up by id in this tree, and its
     * systemUpdateId is reported by GetSystemUpdateID and Browse.
     */
    public MediaDirectory mediaDirectory = new MediaDirectory();
    /**
     * The control point working next to the server.
     */
    public MediaController controller;
    /**
     * The category directories by key ("Video", "Audio", "Images").
     */
    public Map containers = new HashMap();
    /**
     * The tabs (GridFragment) of the categories.
     */
    public List categoryFragments = new LinkedList();
    /**
     * The device element of the description.
     */
    public DidlResult descriptor;
    /**
     * The device types this side of the app searches the network for.
     */
    public String[] searchTargets = {"urn:schemas-upnp-org:device:MediaRenderer:1",
            "urn:schemas-upnp-org:device:MediaServer:1"};

    private int httpPort = DEFAULT_HTTP_PORT;
    /**
     * Created on first access by getDeviceData(); the other getters reach it only through that
     * method.
     */
    private DeviceData deviceData;
    /**
     * The SCPD documents by their SCPDURL.
     */
    private final Map scpds = new HashMap();

    /**
     * The description has to parse first, because loadScpd looks the services up in it; a parse
     * failure or a missing service makes the constructor throw.
     */
    public ControlPoint(String description, String contentDirectoryScpd, String connectionManagerScpd) throws Exception {
        super(ParserFactory.getParser().parse(description), null, null);
        descriptor = node;
        loadScpd(CONTENT_DIRECTORY_TYPE, contentDirectoryScpd);
        loadScpd(CONNECTION_MANAGER_TYPE, connectionManagerScpd);
    }

    /**
     * The SCPD is kept twice: parsed, on the service, and as the raw text, keyed by SCPDURL, so a
     * GET on that URL returns exactly the string given.
     */
    private void loadScpd(String serviceType, String scpd) throws Exception {
        Service2 service = getService(serviceType);
        if (service == null) {
            throw new Exception("the description lacks " + serviceType);
        }
        service.getServiceData().node = ParserFactory.getParser().parse(scpd);
        scpds.put(service.getDescriptionUrl(), scpd);
    }

    /**
     * Edits the descriptor node in place.
     */
    public void setFriendlyName(String name) {
        descriptor.setProperty("friendlyName", name);
    }

    /**
     * Takes a category directory: its resource URLs will point at this server, and refresh()
     * loads it. Putting it into the tree is left to the caller.
     */
    public void addContainer(app.upnp.media.MediaDirectory directory) {
        directory.server = this;
        mediaDirectory.entries.add(directory);
    }

    /**
     * The address the HTTP listeners and the SSDP sockets are on.
     */
    public String getHost() {
        // This is always the first host address, even though the PortAllocator listens on all of
        // them; search replies put this address into LOCATION.
        return Constants.getHostAddress(0);
    }

    public String getLocalAddress() {
        return getHost();
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int port) {
        httpPort = port;
    }

    public DeviceData getDeviceData() {
        if (deviceData == null) {
            deviceData = new DeviceData();
        }
        return deviceData;
    }

    public PortAllocator getPortAllocator() {
        // Calling getDeviceData() first ensures deviceData is not null before the field is used
        // directly on the next lines; getSearchSocketGroup relies on the same order.
        if (getDeviceData().portAllocator == null) {
            deviceData.portAllocator = new PortAllocator();
        }
        return deviceData.portAllocator;
    }

    public SearchSocketGroup getSearchSocketGroup() {
        if (getDeviceData().searchSocketGroup == null) {
            deviceData.searchSocketGroup = new SearchSocketGroup();
        }
        return deviceData.searchSocketGroup;
    }

    /**
     * The HTTP listeners while they are open and started, else null.
     */
    public Object getServer() {
        PortAllocator server = getDeviceData().portAllocator;
        // Null both before start() and after close(), since close() empties the allocator.
        return server != null && server.isStarted() && server.size() > 0 ? server : null;
    }

    /**
     * True for an object the server keeps hidden; none is.
     */
    public boolean isFiltered(DidlObject object) {
        // Browse checks this for the browsed object and for each child, so an override would hide
        // objects from the responses and from TotalMatches.
        return false;
    }

    /**
     * Sends ssdp:alive for every target of the device on every search socket.
     */
    public void announce() {
        notify("ssdp:alive");
    }

    public void byebye() {
        notify("ssdp:byebye");
    }

    /**
     * Says byebye, stops the advertiser and closes the HTTP listeners and the SSDP sockets.
     */
    public void stop() {
        // The byebye has to go first: notify() sends through the search sockets, and once the
        // group is closed at the end of this method nothing would go out.
        byebye();
        DeviceData data = getDeviceData();
        if (data.advertiser != null) {
            // The reference is cleared so that no stale advertiser is kept in DeviceData.
            data.advertiser.interrupt();
            data.advertiser = null;
        }
        // stop() comes before close(), so a request accepted in between is answered 503 with its
        // connection closed instead of reaching this device.
        getPortAllocator().stop();
        getPortAllocator().close();
        getSearchSocketGroup().close();
    }

    /**
     * One datagram per socket per target. With the two services here there are five targets, so
     * two sockets send ten messages per call.
     */
    private void notify(String nts) {
        SearchSocketGroup sockets = getSearchSocketGroup();
        for (int n = 0; n < sockets.size(); n++) {
            SearchSocket socket = sockets.getSearchSocket(n);
            for (String[] target : targets()) {
                String message = "NOTIFY * HTTP/1.1\r\nHOST: " + sockets.ipv4Group + ":" + SearchSocket.SSDP_PORT + "\r\n";
                // Only ssdp:alive carries the lease, LOCATION and SERVER; byebye carries only NT,
                // NTS and USN. LOCATION uses each socket's own local address, so every interface
                // announces a URL reachable on it.
                if (nts.equals("ssdp:alive")) {
                    message += "CACHE-CONTROL: max-age=" + getDeviceData().leaseTime + "\r\nLOCATION: "
                            + location(socket.getLocalAddress()) + "\r\nSERVER: " + SERVER + "\r\n";
                }
                message += "NT: " + target[0] + "\r\nNTS: " + nts + "\r\nUSN: " + target[1] + "\r\n\r\n";
                socket.post(message);
            }
        }
    }

    /**
     * Answers an M-SEARCH whose ST names one of the device's targets (or ssdp:all) with a unicast
     * 200 OK per target.
     */
    public void deviceSearchReceived(String request, InetSocketAddress from) {
        // Header names are upper-cased with Locale.ROOT, so "st:" matches too, and values are
        // trimmed. The request line has no colon and is skipped. A name given twice keeps its last
        // value.
        Map headers = new HashMap();
        for (String line : request.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        String st = (String) headers.get("ST");
        // String.valueOf turns a missing MAN into "null", which fails the contains check instead
        // of throwing.
        if (st == null || !String.valueOf(headers.get("MAN")).contains("ssdp:discover")) {
            return;
        }
        // An ephemeral port on the local address; try-with-resources closes the socket after the
        // last reply.
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(getLocalAddress(), 0))) {
            for (String[] target : targets()) {
                // For example, ST "upnp:rootdevice" gets one reply with USN
                // "<udn>::upnp:rootdevice", while ssdp:all gets one reply for each of the five
                // targets.
                if (st.equals("ssdp:all") || st.equals(target[0])) {
                    byte[] data = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=" + getDeviceData().leaseTime
                            + "\r\nEXT:\r\nLOCATION: " + location(getLocalAddress()) + "\r\nSERVER: " + SERVER
                            + "\r\nST: " + target[0] + "\r\nUSN: " + target[1] + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    // An IOException on one send skips the targets still left.
                    socket.send(new DatagramPacket(data, data.length, from));
                }
            }
        } catch (IOException e) {
            // the searcher will ask again
        }
    }

    private String location(String address) {
        return "http://" + address + ":" + getHttpPort() + DESCRIPTION_PATH;
    }

    /**
     * {NT or ST, USN} of the root device, the UDN, the device type and each service type.
     */
    private List<String[]> targets() {
        String udn = getUdn();
        List<String[]> targets = new ArrayList<>();
        targets.add(new String[] {"upnp:rootdevice", udn + "::upnp:rootdevice"});
        // The UDN target is the only one whose NT and USN are the same.
        targets.add(new String[] {udn, udn});
        targets.add(new String[] {getDeviceType(), udn + "::" + getDeviceType()});
        for (Object obj : getServiceList()) {
            String type = ((Service2) obj).getServiceType();
            targets.add(new String[] {type, udn + "::" + type});
        }
        return targets;
    }

    /**
     * Answers an HTTP request to the device, or returns null when it is not the device's.
     */
    public NanoHTTPD.Response httpRequestReceived(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        NanoHTTPD.Method method = session.getMethod();
        // A POST is answered only on a service control URL. Returning null lets the PortAllocator
        // try the next listener or answer 404.
        if (method == NanoHTTPD.Method.POST) {
            for (Object obj : getServiceList()) {
                Service2 service = (Service2) obj;
                if (uri.equals(service.getControlUrl())) {
                    return control(service, session);
                }
            }
            return null;
        }
        if (method != NanoHTTPD.Method.GET && method != NanoHTTPD.Method.HEAD) {
            return null;
        }
        if (uri.equals(DESCRIPTION_PATH)) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            writeNode(xml, root);
            return bytes(NanoHTTPD.Response.Status.OK, XML, xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Only an exact match with an SCPDURL counts.
        if (scpds.containsKey(uri)) {
            return bytes(NanoHTTPD.Response.Status.OK, XML, ((String) scpds.get(uri)).getBytes(StandardCharsets.UTF_8));
        }
        // The thumbnail prefix lies inside the content prefix, so it has to be tested first;
        // otherwise "/DMSContent/tn/7.jpg" would be taken as media with id "tn/7".
        if (uri.startsWith(THUMBNAIL_PATH)) {
            return thumbnail(objectId(uri.substring(THUMBNAIL_PATH.length())));
        }
        if (uri.startsWith(CONTENT_PATH)) {
            return media(session, objectId(uri.substring(CONTENT_PATH.length())));
        }
        return null;
    }

    /**
     * The object id of a file name under /DMSContent/: the name without its suffix.
     */
    private static String objectId(String name) {
        // "12.mp3" gives "12", "a.b.jpg" gives "a.b", and both ".x" (dot at index 0) and "12" (no
        // dot) are kept unchanged.
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Reads the action and its in-arguments from the SOAP body and answers with the
     * out-arguments, or a UPnP fault.
     */
    private NanoHTTPD.Response control(Service2 service, NanoHTTPD.IHTTPSession session) {
        String actionName = null;
        Map in = new HashMap();
        try {
            String length = session.getHeaders().get("content-length");
            // The body is sized from Content-Length. A missing header reads 0 bytes, and a
            // non-numeric one throws; either way actionName stays null and the answer is 401.
            byte[] body = new byte[length != null ? Integer.parseInt(length.trim()) : 0];
            new DataInputStream(session.getInputStream()).readFully(body);
            DidlResult envelope = ParserFactory.getParser().parse(new String(body, StandardCharsets.UTF_8));
            for (Object obj : envelope.children) {
                DidlResult element = (DidlResult) obj;
                // The first child of Body is the action element; its children become the
                // in-arguments keyed by local name, so namespace prefixes do not matter.
                if (localName(element.name).equals("Body") && element.getChildCount() > 0) {
                    DidlResult action = (DidlResult) element.children.get(0);
                    actionName = localName(action.name);
                    for (Object arg : action.children) {
                        in.put(localName(((DidlResult) arg).name), ((DidlResult) arg).value);
                    }
                }
            }
        } catch (Exception e) {
            // not a SOAP request: no action
        }
        Map out = new LinkedHashMap();
        // An action that the service's SCPD does not know fails with 401 before either handler
        // runs.
        int error = actionName == null || service.getAction(actionName) == null ? 401
                : service.getServiceType().equals(CONTENT_DIRECTORY_TYPE) ? contentDirectory(actionName, in, out)
                : connectionManager(actionName, in, out);
        if (error != 0) {
            // Any code other than 401, 402 or 701 (in practice 706 from connectionManager) is
            // described as an invalid connection reference.
            String description = error == 401 ? "Invalid Action" : error == 402 ? "Invalid Args"
                    : error == 701 ? "No such object" : "Invalid connection reference";
            // Faults go out with HTTP 500.
            return soap(NanoHTTPD.Response.Status.INTERNAL_ERROR, SOAP_START
                    + "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + error
                    + "</errorCode><errorDescription>" + description + "</errorDescription></UPnPError>"
                    + "</detail></s:Fault>" + SOAP_END);
        }
        // out is a LinkedHashMap, so the out-arguments appear in the order the handler put them.
        StringBuilder xml = new StringBuilder(SOAP_START).append("<u:").append(actionName)
                .append("Response xmlns:u=\"").append(service.getServiceType()).append("\">");
        for (Object obj : out.entrySet()) {
            Map.Entry arg = (Map.Entry) obj;
            // Values are escaped, so the DIDL-Lite in Result travels as escaped text inside the
            // SOAP body.
            xml.append('<').append(arg.getKey()).append('>').append(escape((String) arg.getValue()))
                    .append("</").append(arg.getKey()).append('>');
        }
        xml.append("</u:").append(actionName).append("Response>").append(SOAP_END);
        return soap(NanoHTTPD.Response.Status.OK, xml.toString());
    }

    private static String localName(String name) {
        // "u:Browse" gives "Browse"; a name without a colon gives indexOf -1 plus 1, which is 0,
        // so the whole name is kept.
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * ContentDirectory: Browse (BrowseMetadata, BrowseDirectChildren with paging),
     * GetSystemUpdateID and the empty search and sort capabilities. Returns 0, or the UPnP error.
     */
    private int contentDirectory(String action, Map in, Map out) {
        if (action.equals("GetSystemUpdateID")) {
            out.put("Id", String.valueOf(mediaDirectory.systemUpdateId));
        } else if (action.equals("GetSearchCapabilities")) {
            out.put("SearchCaps", "");
        } else if (action.equals("GetSortCapabilities")) {
            out.put("SortCaps", "");
        } else if (action.equals("Browse")) {
            String id = (String) in.get("ObjectID");
            DidlObject object = id != null ? mediaDirectory.findObject(id) : null;
            if (object == null || isFiltered(object)) {
                return 701;
            }
            List objects = new ArrayList();
            int total;
            if ("BrowseMetadata".equals(in.get("BrowseFlag"))) {
                objects.add(object);
                total = 1;
            } else if ("BrowseDirectChildren".equals(in.get("BrowseFlag"))) {
                List children = new ArrayList();
                for (int i = 0; i < object.getChildCount(); i++) {
                    if (!isFiltered(object.getChild(i))) {
                        children.add(object.getChild(i));
                    }
                }
                int start;
                int count;
                try {
                    // A missing argument becomes the string "null", whose NumberFormatException
                    // turns into 402.
                    start = Integer.parseInt(String.valueOf(in.get("StartingIndex")).trim());
                    count = Integer.parseInt(String.valueOf(in.get("RequestedCount")).trim());
                } catch (NumberFormatException e) {
                    return 402;
                }
                total = children.size();
                // With 25 children, start 20 and count 10, end is min(25, 30) = 25 and 5 objects
                // are returned. A count of 0 or less means all children from start. The long sum
                // keeps a huge count from overflowing.
                int end = count <= 0 ? total : (int) Math.min(total, (long) start + count);
                if (start < 0) {
                    return 402;
                }
                // A start at or past the end returns no objects, but TotalMatches still reports
                // every child.
                if (start < end) {
                    objects.addAll(children.subList(start, end));
                }
            } else {
                return 402;
            }
            StringBuilder didl = new StringBuilder(DidlObject.DIDL_LITE_START);
            for (Object obj : objects) {
                ((DidlObject) obj).writeXml(didl);
            }
            out.put("Result", didl.append("</DIDL-Lite>").toString());
            out.put("NumberReturned", String.valueOf(objects.size()));
            out.put("TotalMatches", String.valueOf(total));
            // UpdateID repeats the single system update id, because no per-container id is kept.
            out.put("UpdateID", String.valueOf(mediaDirectory.systemUpdateId));
        } else {
            return 401;
        }
        return 0;
    }

    /**
     * ConnectionManager: the source protocols of every published format, and the one connection
     * ("0") a server without PrepareForConnection has.
     */
    private int connectionManager(String action, Map in, Map out) {
        if (action.equals("GetProtocolInfo")) {
            StringBuilder source = new StringBuilder();
            for (Object obj : formatRegistry.formats) {
                String protocol = "http-get:*:" + ((Format) obj).mimeType + ":*";
                // Repeated MIME types are listed once: formats audio/mpeg, audio/mpeg and
                // video/mp4 give "http-get:*:audio/mpeg:*,http-get:*:video/mp4:*".
                if (source.indexOf(protocol) == -1) {
                    source.append(source.length() > 0 ? "," : "").append(protocol);
                }
            }
            out.put("Source", source.toString());
            out.put("Sink", "");
        } else if (action.equals("GetCurrentConnectionIDs")) {
            out.put("ConnectionIDs", "0");
        } else if (action.equals("GetCurrentConnectionInfo")) {
            // Only connection "0" exists; any other id, or none, gives 706.
            if (!"0".equals(in.get("ConnectionID"))) {
                return 706;
            }
            out.put("RcsID", "-1");
            out.put("AVTransportID", "-1");
            out.put("ProtocolInfo", "");
            out.put("PeerConnectionManager", "");
            out.put("PeerConnectionID", "-1");
            out.put("Direction", "Output");
            out.put("Status", "OK");
        } else {
            return 401;
        }
        return 0;
    }

    /**
     * The file of a local item, whole or the byte range asked for (206 with Content-Range).
     */
    private NanoHTTPD.Response media(NanoHTTPD.IHTTPSession session, String id) {
        // Returning null for an unknown id, a container or a missing file lets the request fall
        // through to 404.
        DidlObject object = mediaDirectory.findObject(id);
        File file = object instanceof DidlItem ? ((DidlItem) object).file : null;
        if (file == null || !file.isFile()) {
            return null;
        }
        DidlItem item = (DidlItem) object;
        String mime = item.format != null ? item.format.mimeType : "application/octet-stream";
        long length = file.length();
        long start = 0;
        // end is inclusive. For an empty file it is -1, so a plain GET sends zero bytes and any
        // Range gets 416.
        long end = length - 1;
        String range = session.getHeaders().get("range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            // For a 1000-byte file, "-100" gives 900 to 999, "500-" gives 500 to 999, "0-1999" is
            // clamped to 0 to 999, and "-2000" starts at 0. "100" has no dash, so substring(0, -1)
            // throws and the answer is 400.
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1).trim()));
                } else {
                    start = Long.parseLong(spec.substring(0, dash).trim());
                    String last = spec.substring(dash + 1).trim();
                    if (last.length() > 0) {
                        end = Math.min(end, Long.parseLong(last));
                    }
                }
            } catch (RuntimeException e) {
                return error(NanoHTTPD.Response.Status.BAD_REQUEST);
            }
            // A start past the file, or after the end, gets 416 together with the total length.
            if (start >= length || start > end) {
                NanoHTTPD.Response response = error(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE);
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
        }
        NanoHTTPD.Response response;
        try {
            InputStream in = new FileInputStream(file);
            long skipped = 0;
            // skip may skip fewer bytes than asked for, so it is repeated until start is reached.
            while (skipped < start) {
                skipped += in.skip(start - skipped);
            }
            // The response sends only end - start + 1 bytes of the stream.
            response = NanoHTTPD.newFixedLengthResponse(partial ? NanoHTTPD.Response.Status.PARTIAL_CONTENT
                    : NanoHTTPD.Response.Status.OK, mime, in, end - start + 1);
        } catch (IOException e) {
            return error(NanoHTTPD.Response.Status.INTERNAL_ERROR);
        }
        response.addHeader("Accept-Ranges", "bytes");
        if (partial) {
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        DidlProperty res = item.getProperty("res");
        DidlAttribute info = res != null ? res.getAttribute("protocolInfo") : null;
        // NanoHTTPD stores header names in lower case. The answer is the last colon-separated
        // field of the item's protocolInfo.
        if ("1".equals(session.getHeaders().get("getcontentfeatures.dlna.org")) && info != null) {
            response.addHeader("contentFeatures.dlna.org", info.value.substring(info.value.lastIndexOf(':') + 1));
        }
        return response;
    }

    /**
     * A JPEG of at most 160x160 for an object: the album art of an album or a track, a frame of
     * a video, or the picture itself; "default" is the art of tracks without their own.
     */
    private NanoHTTPD.Response thumbnail(String id) {
        // Album art comes from an album or a track's album, a frame from a video item, and any
        // other item's own file is decoded; anything else stays without a bitmap.
        DidlObject object = mediaDirectory.findObject(id);
        Bitmap bitmap = null;
        String path = null;
        if (object != null && object.data instanceof AlbumInfo) {
            path = ((AlbumInfo) object.data).artPath;
        } else if (object != null && object.data instanceof AudioItemData) {
            AlbumInfo album = ((AudioItemData) object.data).albumInfo;
            path = album != null ? album.artPath : null;
        } else if (object instanceof DidlItem && ((DidlItem) object).file != null) {
            DidlItem item = (DidlItem) object;
            if (item.format != null && item.format.mimeType.startsWith("video")) {
                bitmap = ThumbnailUtils.createVideoThumbnail(item.file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            } else {
                path = item.file.getPath();
            }
        }
        if (path != null) {
            bitmap = BitmapLoader.decodeFile(path, THUMBNAIL_SIZE);
        }
        // "default" is used only when no object has that id.
        if (object == null && id.equals("default")) {
            bitmap = BitmapFactory.decodeResource(AirApplication.getContext().getResources(), R.drawable.mp_default);
        }
        if (bitmap == null) {
            return null;
        }
        // A 640x480 image gets scale 160/640 = 0.25 and becomes 160x120; 100x50 keeps scale 1 and
        // is not scaled; 4000x10 would round its height to 0, so it is kept at 1.
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 85, whatever the source format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        return bytes(NanoHTTPD.Response.Status.OK, "image/jpeg", jpeg.toByteArray());
    }

    private static NanoHTTPD.Response soap(NanoHTTPD.Response.Status status, String xml) {
        NanoHTTPD.Response response = bytes(status, XML, xml.getBytes(StandardCharsets.UTF_8));
        // Every SOAP answer, fault or success, carries an empty EXT header and the SERVER header.
        response.addHeader("EXT", "");
        response.addHeader("SERVER", SERVER);
        return response;
    }

    private static NanoHTTPD.Response error(NanoHTTPD.Response.Status status) {
        return NanoHTTPD.newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, status.getDescription());
    }

    private static NanoHTTPD.Response bytes(NanoHTTPD.Response.Status status, String mime, byte[] data) {
        return NanoHTTPD.newFixedLengthResponse(status, mime, new ByteArrayInputStream(data), data.length);
    }

    /**
     * Text is written only for leaf elements; a node with children loses its own value.
     */
    private static void writeNode(StringBuilder xml, DidlResult node) {
        xml.append('<').append(node.name);
        for (Object obj : node.attributes) {
            DidlAttribute attr = (DidlAttribute) obj;
            xml.append(' ').append(attr.name).append("=\"").append(escape(attr.value)).append('"');
        }
        xml.append('>');
        if (node.children.isEmpty()) {
            xml.append(escape(node.value));
        }
        for (Object child : node.children) {
            writeNode(xml, (DidlResult) child);
        }
        xml.append("</").append(node.name).append(">\n");
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // "&" is replaced first so that the entities produced by the later replacements are not
        // escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
