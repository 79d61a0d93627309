package dlna.sdk.core.upnp;

import dlna.sdk.core.xml.DidlResult;
import dlna.sdk.core.xml.parser.DidlParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * One action of a service with its arguments, from the SCPD. postControlAction sends the
 * in-arguments as a SOAP request to the service's control URL and reads back the out-arguments,
 * or the fault into getStatus().
 */
public class Action {
    public Service2 service;
    public DidlResult node;
    public Vector argumentList = new Vector();
    private final UpnpStatus status = new UpnpStatus();

    public Action(Service2 service, DidlResult node) {
        this.service = service;
        this.node = node;
        DidlResult arguments = node.getChild("argumentList");
        if (arguments != null) {
            for (Object obj : arguments.children) {
                DidlResult argument = (DidlResult) obj;
                DidlResult name = argument.getChild("name");
                DidlResult direction = argument.getChild("direction");
                if (name != null) {
                    // An argument with no direction element counts as an in-argument, so it is
                    // sent.
                    argumentList.add(new Argument(name.value, direction != null ? direction.value : "in"));
                }
            }
        }
    }

    public String getName() {
        // getAction builds an Action only for a node with a name child, so this lookup finds one.
        return node.getChild("name").value;
    }

    /**
     * The in- or out-argument of that name, or null.
     */
    public Argument getArgument(String name) {
        for (Object obj : argumentList) {
            Argument argument = (Argument) obj;
            if (name.equals(argument.getName())) {
                return argument;
            }
        }
        return null;
    }

    public void setArgumentValue(String name, int value) {
        Argument argument = getArgument(name);
        if (argument != null) {
            argument.setValue(Integer.toString(value));
        }
    }

    public String getArgumentValue(String name) {
        Argument argument = getArgument(name);
        return argument != null ? argument.getValue() : null;
    }

    /**
     * The argument's value as a number; 0 when it is missing or not a number.
     */
    public int getArgumentIntegerValue(String name) {
        try {
            // A missing argument or null value throws inside the try and gives 0, as does text
            // such as "12a"; surrounding spaces are allowed.
            return Integer.parseInt(getArgumentValue(name).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public UpnpStatus getStatus() {
        return status;
    }

    /**
     * POSTs the action to the control URL (resolved against the device's URLBase or location) with
     * SOAPACTION "serviceType#name". On HTTP 200 the out-arguments are filled in, the status code
     * is 0 and true is returned. Otherwise the status holds the UPnPError code and description of
     * the fault, the HTTP status when the answer has none, or ErrorMessages.CONNECT_FAILED when
     * the device could not be reached, and false is returned.
     */
    public boolean postControlAction() {
        String serviceType = service.getServiceType();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        body.append("<u:").append(getName()).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (Object obj : argumentList) {
            Argument argument = (Argument) obj;
            if (argument.isInDirection()) {
                // Only in-arguments are sent. Their values are escaped, and a null value is sent
                // as an empty element.
                body.append('<').append(argument.getName()).append('>')
                        .append(escape(argument.getValue())).append("</").append(argument.getName()).append('>');
            }
        }
        body.append("</u:").append(getName()).append("></s:Body></s:Envelope>");
        byte[] request = body.toString().getBytes(StandardCharsets.UTF_8);

        int httpStatus;
        DidlResult answer;
        try {
            // A relative controlURL is resolved against URLBase or the location; an absolute one
            // replaces the base.
            URL url = new URL(new URL(service.device.getUrlBase()), service.getControlUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + getName() + "\"");
            // With a fixed length the body is sent with Content-Length rather than in chunks.
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            httpStatus = connection.getResponseCode();
            // For 4xx and 5xx the body is on the error stream, where getInputStream would throw;
            // getErrorStream may be null when there is no body.
            InputStream in = httpStatus < 400 ? connection.getInputStream() : connection.getErrorStream();
            answer = null;
            if (in != null) {
                try {
                    // An unreadable body leaves answer null, and the HTTP status decides the
                    // outcome.
                    answer = ParserFactory.getParser().parse(in);
                } catch (DidlParseException e) {
                    // no readable SOAP answer: the HTTP status tells what happened
                } finally {
                    in.close();
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            status.code = ErrorMessages.CONNECT_FAILED;
            status.description = ErrorMessages.getMessage(ErrorMessages.CONNECT_FAILED);
            return false;
        }

        // The response element is matched by local name, so any namespace prefix is accepted.
        DidlResult response = answer != null ? find(answer, getName() + "Response") : null;
        if (httpStatus == HttpURLConnection.HTTP_OK && response != null) {
            for (Object obj : response.children) {
                DidlResult value = (DidlResult) obj;
                // Out-values are matched to arguments by local name; elements that name no
                // argument are ignored.
                Argument argument = getArgument(localName(value.name));
                if (argument != null) {
                    argument.setValue(value.value);
                }
            }
            status.code = 0;
            status.description = null;
            return true;
        }
        DidlResult errorCode = answer != null ? find(answer, "errorCode") : null;
        DidlResult errorDescription = answer != null ? find(answer, "errorDescription") : null;
        try {
            // A missing errorCode (a null element) or a non-numeric code throws here, and the
            // status falls back to the HTTP status.
            status.code = Integer.parseInt(errorCode.value);
            status.description = errorDescription != null ? errorDescription.value : ErrorMessages.getMessage(status.code);
        } catch (Exception e) {
            // An HTTP 200 with no Response element and no fault counts as 501, "Action Failed".
            status.code = httpStatus == HttpURLConnection.HTTP_OK ? 501 : httpStatus;
            status.description = ErrorMessages.getMessage(status.code);
        }
        return false;
    }

    /**
     * The first element, depth first, whose name without its prefix is the given one.
     */
    private static DidlResult find(DidlResult node, String name) {
        if (name.equals(localName(node.name))) {
            return node;
        }
        for (Object child : node.children) {
            DidlResult found = find((DidlResult) child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String localName(String name) {
        // With no colon, indexOf gives -1, so the whole name is returned.
        return name.substring(name.indexOf(':') + 1);
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so that the entities added after it are not escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
