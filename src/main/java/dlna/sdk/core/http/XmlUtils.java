package dlna.sdk.core.http;

import java.nio.charset.StandardCharsets;

public class XmlUtils {

    /**
     * Returns the value of a header of a raw HTTP or SSDP message ("SERVER: Linux/3.0 UPnP/1.0"
     * gives "Linux/3.0 UPnP/1.0" for "Server"), or null when the message has no such header. The
     * name is matched without regard to case.
     */
    public static String getValue(byte[] data, String name) {
        // Both CRLF and bare LF line ends are accepted. When a header appears twice, the first one
        // wins.
        String[] lines = new String(data, StandardCharsets.UTF_8).split("\r?\n");
        // line 0 is the request or status line
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            // colon > 0 skips lines that have no colon or that begin with one.
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase(name)) {
                return lines[i].substring(colon + 1).trim();
            }
        }
        return null;
    }
}
