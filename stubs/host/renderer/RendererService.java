// Stand-in for a DLNA TV (see MediaRenderer): the three UPnP services it offers, with their
// actions, arguments and state variables; writes each service's SCPD and checks that a call names
// a known action with all of its in-arguments.
package host.renderer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The three services offer fewer actions than the standard UPnP AV service templates, for example
 * no GetMediaInfo in AVTransport and no GetCurrentConnectionIDs in ConnectionManager. They also
 * have no LastChange variable, which the standard AVTransport and RenderingControl use for
 * eventing.
 */
final class RendererService {
    // An action is written "Name In:Variable … > Out:Variable …"; a state variable
    // "Name type [allowed values | min..max]".
    static final RendererService AV_TRANSPORT = new RendererService("AVTransport", new String[] {
            "SetAVTransportURI InstanceID:A_ARG_TYPE_InstanceID CurrentURI:AVTransportURI"
                    + " CurrentURIMetaData:AVTransportURIMetaData >",
            "Play InstanceID:A_ARG_TYPE_InstanceID Speed:TransportPlaySpeed >",
            "Pause InstanceID:A_ARG_TYPE_InstanceID >",
            "Stop InstanceID:A_ARG_TYPE_InstanceID >",
            "Seek InstanceID:A_ARG_TYPE_InstanceID Unit:A_ARG_TYPE_SeekMode Target:A_ARG_TYPE_SeekTarget >",
            "GetPositionInfo InstanceID:A_ARG_TYPE_InstanceID > Track:CurrentTrack"
                    + " TrackDuration:CurrentTrackDuration TrackMetaData:CurrentTrackMetaData"
                    + " TrackURI:CurrentTrackURI RelTime:RelativeTimePosition AbsTime:AbsoluteTimePosition"
                    + " RelCount:RelativeCounterPosition AbsCount:AbsoluteCounterPosition",
            "GetTransportInfo InstanceID:A_ARG_TYPE_InstanceID > CurrentTransportState:TransportState"
                    + " CurrentTransportStatus:TransportStatus CurrentSpeed:TransportPlaySpeed",
    }, new String[] {
            "TransportState string STOPPED PLAYING PAUSED_PLAYBACK NO_MEDIA_PRESENT",
            "TransportStatus string OK ERROR_OCCURRED",
            "TransportPlaySpeed string 1",
            "AVTransportURI string",
            "AVTransportURIMetaData string",
            "CurrentTrack ui4",
            "CurrentTrackDuration string",
            "CurrentTrackMetaData string",
            "CurrentTrackURI string",
            "RelativeTimePosition string",
            "AbsoluteTimePosition string",
            "RelativeCounterPosition i4",
            "AbsoluteCounterPosition i4",
            "A_ARG_TYPE_SeekMode string REL_TIME ABS_TIME",
            "A_ARG_TYPE_SeekTarget string",
            "A_ARG_TYPE_InstanceID ui4",
    });
    static final RendererService RENDERING_CONTROL = new RendererService("RenderingControl", new String[] {
            "GetVolume InstanceID:A_ARG_TYPE_InstanceID Channel:A_ARG_TYPE_Channel > CurrentVolume:Volume",
            "SetVolume InstanceID:A_ARG_TYPE_InstanceID Channel:A_ARG_TYPE_Channel DesiredVolume:Volume >",
    }, new String[] {
            "Volume ui2 0..100",
            "A_ARG_TYPE_Channel string Master",
            "A_ARG_TYPE_InstanceID ui4",
    });
    static final RendererService CONNECTION_MANAGER = new RendererService("ConnectionManager", new String[] {
            "GetProtocolInfo > Source:SourceProtocolInfo Sink:SinkProtocolInfo",
    }, new String[] {
            "SourceProtocolInfo string",
            "SinkProtocolInfo string",
    });
    static final List<RendererService> ALL = Arrays.asList(AV_TRANSPORT, RENDERING_CONTROL, CONNECTION_MANAGER);

    final String name;
    final String type;
    private final Map<String, String[]> actions = new LinkedHashMap<>();
    private final String[] variables;

    private RendererService(String name, String[] actions, String[] variables) {
        this.name = name;
        this.type = "urn:schemas-upnp-org:service:" + name + ":1";
        for (String action : actions) {
            String[] words = action.split(" ");
            this.actions.put(words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        this.variables = variables;
    }

    String scpdUrl() {
        return "/" + name + "/scpd.xml";
    }

    String controlUrl() {
        return "/" + name + "/control";
    }

    String eventUrl() {
        return "/" + name + "/event";
    }

    // 401 for an action this service lacks, 402 when an in-argument is missing.
    void checkArguments(String action, Map<String, String> in) throws UpnpFault {
        String[] arguments = actions.get(action);
        if (arguments == null) {
            throw new UpnpFault(401, "Invalid Action");
        }
        for (String argument : arguments) {
            if (argument.equals(">")) {
                break;
            }
            if (!in.containsKey(argument.split(":")[0])) {
                throw new UpnpFault(402, "Invalid Args");
            }
        }
    }

    String scpd() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<actionList>\n");
        for (Map.Entry<String, String[]> action : actions.entrySet()) {
            xml.append("<action><name>").append(action.getKey()).append("</name><argumentList>\n");
            String direction = "in";
            for (String argument : action.getValue()) {
                if (argument.equals(">")) {
                    direction = "out";
                    continue;
                }
                String[] parts = argument.split(":");
                xml.append("<argument><name>").append(parts[0]).append("</name><direction>").append(direction)
                        .append("</direction><relatedStateVariable>").append(parts[1])
                        .append("</relatedStateVariable></argument>\n");
            }
            xml.append("</argumentList></action>\n");
        }
        xml.append("</actionList>\n<serviceStateTable>\n");
        for (String variable : variables) {
            String[] words = variable.split(" ");
            xml.append("<stateVariable sendEvents=\"no\"><name>").append(words[0]).append("</name><dataType>")
                    .append(words[1]).append("</dataType>");
            if (words.length > 2 && words[2].contains("..")) {
                String[] range = words[2].split("\\.\\.");
                xml.append("<allowedValueRange><minimum>").append(range[0]).append("</minimum><maximum>")
                        .append(range[1]).append("</maximum><step>1</step></allowedValueRange>");
            } else if (words.length > 2) {
                xml.append("<allowedValueList>");
                for (int i = 2; i < words.length; i++) {
                    xml.append("<allowedValue>").append(words[i]).append("</allowedValue>");
                }
                xml.append("</allowedValueList>");
            }
            xml.append("</stateVariable>\n");
        }
        return xml.append("</serviceStateTable>\n</scpd>\n").toString();
    }
}
