// Stand-in for a DLNA TV (see MediaRenderer): its HTTP side on 127.0.0.1, serving the device
// description, the SCPDs and the icon, and taking SOAP control calls to the three services.
package host.renderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import fi.iki.elonen.NanoHTTPD;

final class RendererHttp extends NanoHTTPD {
    private static final String XML = "text/xml; charset=\"utf-8\"";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<s:Envelope xmlns:s=\"" + SOAP_NS + "\""
            + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>";
    private static final String SOAP_END = "</s:Body></s:Envelope>\n";
    private static final int ICON_SIZE = 120;

    private final MediaRenderer renderer;

    RendererHttp(MediaRenderer renderer) {
        super("127.0.0.1", 0);
        this.renderer = renderer;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (session.getMethod() == Method.GET || session.getMethod() == Method.HEAD) {
            if (uri.equals("/description.xml")) {
                return bytes(Response.Status.OK, XML, description().getBytes(StandardCharsets.UTF_8));
            }
            if (uri.equals("/icon.png")) {
                return bytes(Response.Status.OK, "image/png", icon());
            }
            for (RendererService service : RendererService.ALL) {
                if (uri.equals(service.scpdUrl())) {
                    return bytes(Response.Status.OK, XML, service.scpd().getBytes(StandardCharsets.UTF_8));
                }
            }
        } else if (session.getMethod() == Method.POST) {
            for (RendererService service : RendererService.ALL) {
                if (uri.equals(service.controlUrl())) {
                    return control(service, session);
                }
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    // Reads the action from the SOAP body (it must match the SOAPACTION header when one is sent)
    // and answers with its out-arguments or a UPnP fault.
    private Response control(RendererService service, IHTTPSession session) {
        try {
            Element action = null;
            Map<String, String> in = new LinkedHashMap<>();
            try {
                byte[] body = new byte[Integer.parseInt(session.getHeaders().get("content-length").trim())];
                new DataInputStream(session.getInputStream()).readFully(body);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document soap = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
                action = firstElement(soap.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
            } catch (Exception e) {
                // not a SOAP request: no action
            }
            // A control request with no SOAPACTION header is still accepted here, though UPnP
            // requires clients to send that header with every SOAP call.
            String header = session.getHeaders().get("soapaction");
            if (action == null || !service.type.equals(action.getNamespaceURI())
                    || (header != null && !header.replace("\"", "").trim()
                            .equals(service.type + "#" + action.getLocalName()))) {
                throw new UpnpFault(401, "Invalid Action");
            }
            for (Element arg = firstElement(action); arg != null; arg = nextElement(arg)) {
                in.put(arg.getLocalName(), arg.getTextContent());
            }
            Map<String, String> out = renderer.invoke(service, action.getLocalName(), in);
            StringBuilder xml = new StringBuilder(SOAP_START).append("<u:").append(action.getLocalName())
                    .append("Response xmlns:u=\"").append(service.type).append("\">");
            for (Map.Entry<String, String> arg : out.entrySet()) {
                xml.append('<').append(arg.getKey()).append('>').append(escape(arg.getValue()))
                        .append("</").append(arg.getKey()).append('>');
            }
            xml.append("</u:").append(action.getLocalName()).append("Response>").append(SOAP_END);
            return soap(Response.Status.OK, xml.toString());
        } catch (UpnpFault fault) {
            return soap(Response.Status.INTERNAL_ERROR, SOAP_START
                    + "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + fault.errorCode
                    + "</errorCode><errorDescription>" + fault.getMessage() + "</errorDescription></UPnPError>"
                    + "</detail></s:Fault>" + SOAP_END);
        }
    }

    private Response soap(Response.Status status, String xml) {
        Response response = bytes(status, XML, xml.getBytes(StandardCharsets.UTF_8));
        response.addHeader("EXT", "");
        response.addHeader("SERVER", MediaRenderer.SERVER);
        return response;
    }

    private static Response bytes(Response.Status status, String mime, byte[] data) {
        return newFixedLengthResponse(status, mime, new ByteArrayInputStream(data), data.length);
    }

    private static Element firstElement(Node parent) {
        if (parent == null) {
            return null;
        }
        Node node = parent.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element nextElement(Node node) {
        node = node.getNextSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private String description() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:dlna=\"urn:schemas-dlna-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>"
                + "<deviceType>" + MediaRenderer.DEVICE_TYPE + "</deviceType>"
                + "<friendlyName>" + escape(renderer.friendlyName) + "</friendlyName>"
                + "<manufacturer>AirStream Play host</manufacturer><modelName>Stand-in TV</modelName>"
                + "<modelNumber>1</modelNumber><UDN>" + escape(renderer.udn) + "</UDN>"
                + "<dlna:X_DLNADOC>DMR-1.50</dlna:X_DLNADOC>\n"
                + "<iconList><icon><mimetype>image/png</mimetype><width>" + ICON_SIZE + "</width><height>"
                + ICON_SIZE + "</height><depth>24</depth><url>/icon.png</url></icon></iconList>\n<serviceList>\n");
        for (RendererService service : RendererService.ALL) {
            xml.append("<service><serviceType>").append(service.type).append("</serviceType><serviceId>")
                    .append("urn:upnp-org:serviceId:").append(service.name).append("</serviceId><SCPDURL>")
                    .append(service.scpdUrl()).append("</SCPDURL><controlURL>").append(service.controlUrl())
                    .append("</controlURL><eventSubURL>").append(service.eventUrl())
                    .append("</eventSubURL></service>\n");
        }
        return xml.append("</serviceList></device>\n</root>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // A 120x120 PNG of a TV screen: a light panel in a dark frame.
    private static byte[] icon() {
        try {
            byte[] rows = new byte[ICON_SIZE * (1 + ICON_SIZE * 3)];
            for (int y = 0; y < ICON_SIZE; y++) {
                for (int x = 0; x < ICON_SIZE; x++) {
                    boolean screen = x >= 10 && x < ICON_SIZE - 10 && y >= 15 && y < ICON_SIZE - 25;
                    int i = y * (1 + ICON_SIZE * 3) + 1 + x * 3;
                    rows[i] = (byte) (screen ? 0x60 : 0x20);
                    rows[i + 1] = (byte) (screen ? 0xa0 : 0x20);
                    rows[i + 2] = (byte) (screen ? 0xe0 : 0x28);
                }
            }
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
                deflater.write(rows);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(ICON_SIZE).putInt(ICON_SIZE)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
