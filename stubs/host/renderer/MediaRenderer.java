// Stand-in for a DLNA TV (a UPnP MediaRenderer:1) on 127.0.0.1 only, started by a test or the
// start program: answers SSDP searches, serves its description and SCPDs over HTTP and keeps real
// AVTransport, RenderingControl and ConnectionManager state. The play position is worked out
// from the time spent PLAYING; nothing is fetched or shown.
package host.renderer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Never fetches the URI it is given, so SetAVTransportURI and Play succeed even for an unreachable
 * or unplayable file that a real TV would fail on, and the position simply follows the clock while
 * PLAYING.
 */
public class MediaRenderer {
    public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    static final String SERVER = "Linux/1.0 UPnP/1.0 StandInTV/1.0";
    static final String SINK_PROTOCOL_INFO = "http-get:*:video/mp4:*,http-get:*:video/mpeg:*,"
            + "http-get:*:video/x-matroska:*,http-get:*:video/x-msvideo:*,http-get:*:video/quicktime:*,"
            + "http-get:*:video/3gpp:*,http-get:*:video/webm:*,http-get:*:audio/mpeg:*,http-get:*:audio/mp4:*,"
            + "http-get:*:audio/x-flac:*,http-get:*:audio/wav:*,http-get:*:audio/ogg:*,"
            + "http-get:*:image/jpeg:*,http-get:*:image/png:*,http-get:*:image/gif:*";
    private static final Pattern TIME = Pattern.compile("(\\d+):([0-5]?\\d):([0-5]?\\d)(\\.\\d+)?");

    public final String friendlyName;
    public final String udn;
    private RendererHttp http;
    private SsdpResponder ssdp;
    private String descriptionUrl;

    private String transportState = "NO_MEDIA_PRESENT";
    private String currentUri = "";
    private String currentUriMetaData = "";
    private long durationMillis;
    private long positionMillis;
    private long playingSince;
    private int volume = 20;

    // The UDN is made from the name, so one name gives the same TV on every run.
    public MediaRenderer(String friendlyName) {
        this(friendlyName, "uuid:" + UUID.nameUUIDFromBytes(friendlyName.getBytes(StandardCharsets.UTF_8)));
    }

    // udn in the form "uuid:…".
    public MediaRenderer(String friendlyName, String udn) {
        this.friendlyName = friendlyName;
        this.udn = udn;
    }

    // Starts HTTP on 127.0.0.1 (a free port) and SSDP on lo, sends ssdp:alive; returns the
    // description URL.
    public String start() throws IOException {
        http = new RendererHttp(this);
        http.start();
        descriptionUrl = "http://127.0.0.1:" + http.getListeningPort() + "/description.xml";
        ssdp = new SsdpResponder(this, descriptionUrl);
        ssdp.start();
        return descriptionUrl;
    }

    // Sends ssdp:byebye and closes the sockets.
    public void stop() {
        if (ssdp != null) {
            ssdp.stop();
            ssdp = null;
        }
        if (http != null) {
            http.stop();
            http = null;
        }
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    // STOPPED, PLAYING, PAUSED_PLAYBACK or NO_MEDIA_PRESENT.
    public synchronized String getTransportState() {
        advance();
        return transportState;
    }

    public synchronized String getCurrentUri() {
        return currentUri;
    }

    public synchronized String getCurrentUriMetaData() {
        return currentUriMetaData;
    }

    // The play position in milliseconds.
    public synchronized long getPosition() {
        advance();
        return positionMillis;
    }

    // 0 to 100.
    public synchronized int getVolume() {
        return volume;
    }

    // Runs one control action of a service; the in-arguments are already checked by name.
    synchronized Map<String, String> invoke(RendererService service, String action, Map<String, String> in)
            throws UpnpFault {
        service.checkArguments(action, in);
        if (in.containsKey("InstanceID") && !"0".equals(in.get("InstanceID").trim())) {
            throw new UpnpFault(service == RendererService.RENDERING_CONTROL ? 702 : 718, "Invalid InstanceID");
        }
        if (in.containsKey("Channel") && !"Master".equals(in.get("Channel"))) {
            throw new UpnpFault(402, "Invalid Args");
        }
        advance();
        Map<String, String> out = new LinkedHashMap<>();
        switch (action) {
            case "SetAVTransportURI":
                currentUri = in.get("CurrentURI").trim();
                currentUriMetaData = in.get("CurrentURIMetaData");
                durationMillis = currentUri.isEmpty() ? 0 : durationOf(currentUri, currentUriMetaData);
                positionMillis = 0;
                playingSince = System.currentTimeMillis();
                if (currentUri.isEmpty()) {
                    transportState = "NO_MEDIA_PRESENT";
                } else if (!transportState.equals("PLAYING")) {
                    transportState = "STOPPED";
                }
                break;
            case "Play":
                needMedia();
                if (!"1".equals(in.get("Speed"))) {
                    throw new UpnpFault(717, "Play speed not supported");
                }
                if (!transportState.equals("PLAYING")) {
                    playingSince = System.currentTimeMillis();
                    transportState = "PLAYING";
                }
                break;
            case "Pause":
                if (!transportState.equals("PLAYING")) {
                    throw new UpnpFault(701, "Transition not available");
                }
                transportState = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                needMedia();
                transportState = "STOPPED";
                positionMillis = 0;
                break;
            case "Seek":
                needMedia();
                // Only the two time units are accepted here, whereas the AVTransport service also
                // defines seek modes by count, track number and frame, which a real TV may accept.
                if (!"REL_TIME".equals(in.get("Unit")) && !"ABS_TIME".equals(in.get("Unit"))) {
                    throw new UpnpFault(710, "Seek mode not supported");
                }
                long target = parseTime(in.get("Target"));
                if (target < 0 || (durationMillis > 0 && target > durationMillis)) {
                    throw new UpnpFault(711, "Illegal seek target");
                }
                positionMillis = target;
                playingSince = System.currentTimeMillis();
                break;
            case "GetPositionInfo":
                boolean media = !transportState.equals("NO_MEDIA_PRESENT");
                out.put("Track", media ? "1" : "0");
                out.put("TrackDuration", formatTime(durationMillis));
                out.put("TrackMetaData", media ? currentUriMetaData : "");
                out.put("TrackURI", media ? currentUri : "");
                out.put("RelTime", formatTime(positionMillis));
                out.put("AbsTime", formatTime(positionMillis));
                out.put("RelCount", "2147483647");
                out.put("AbsCount", "2147483647");
                break;
            case "GetTransportInfo":
                out.put("CurrentTransportState", transportState);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                break;
            case "GetVolume":
                out.put("CurrentVolume", String.valueOf(volume));
                break;
            case "SetVolume":
                int desired;
                try {
                    desired = Integer.parseInt(in.get("DesiredVolume").trim());
                } catch (NumberFormatException e) {
                    throw new UpnpFault(402, "Invalid Args");
                }
                if (desired < 0 || desired > 100) {
                    throw new UpnpFault(601, "Argument Value Out of Range");
                }
                volume = desired;
                break;
            case "GetProtocolInfo":
                out.put("Source", "");
                out.put("Sink", SINK_PROTOCOL_INFO);
                break;
            default:
                throw new UpnpFault(401, "Invalid Action");
        }
        return out;
    }

    private void needMedia() throws UpnpFault {
        if (transportState.equals("NO_MEDIA_PRESENT")) {
            throw new UpnpFault(701, "Transition not available");
        }
    }

    // Moves the position on by the time spent PLAYING; at the end of a track of known length the
    // transport stops.
    private void advance() {
        if (transportState.equals("PLAYING")) {
            long now = System.currentTimeMillis();
            positionMillis += now - playingSince;
            playingSince = now;
            if (durationMillis > 0 && positionMillis >= durationMillis) {
                transportState = "STOPPED";
                positionMillis = 0;
            }
        }
    }

    // The duration attribute of the DIDL-Lite res whose URL is the URI, else of the first res that
    // has one; 0 when unknown.
    private static long durationOf(String uri, String metaData) {
        long duration = 0;
        try {
            NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(metaData.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("res");
            for (int i = 0; i < resources.getLength(); i++) {
                Element res = (Element) resources.item(i);
                long length = parseTime(res.getAttribute("duration"));
                if (length > 0 && (duration == 0 || res.getTextContent().trim().equals(uri))) {
                    duration = length;
                }
            }
        } catch (Exception e) {
            // no or broken metadata: the length stays unknown
        }
        return duration;
    }

    // "H:MM:SS[.fff]" in milliseconds, or -1.
    static long parseTime(String time) {
        Matcher m = TIME.matcher(time == null ? "" : time.trim());
        if (!m.matches()) {
            return -1;
        }
        long millis = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Long.parseLong(m.group(3))) * 1000;
        if (m.group(4) != null) {
            millis += Math.round(Double.parseDouble("0" + m.group(4)) * 1000);
        }
        return millis;
    }

    static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
