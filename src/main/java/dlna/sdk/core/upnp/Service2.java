package dlna.sdk.core.upnp;

import dlna.sdk.core.xml.DidlResult;

/**
 * A service element of a device description. Its actions come from the SCPD, which must be put
 * into getServiceData().node before getAction finds any.
 */
public class Service2 {
    public Device device;
    public DidlResult node;
    /**
     * The field is final, so an SCPD set on it stays for the life of this Service2.
     */
    private final ServiceData serviceData = new ServiceData();

    public Service2(Device device, DidlResult node) {
        this.device = device;
        this.node = node;
    }

    private String getValue(String tag) {
        DidlResult child = node.getChild(tag);
        return child != null ? child.value : null;
    }

    public String getServiceType() {
        // Gives null when the element is missing, so Device.getService never matches such a
        // service.
        return getValue("serviceType");
    }

    /**
     * The SCPDURL, as written (it may be relative).
     */
    public String getDescriptionUrl() {
        return getValue("SCPDURL");
    }

    public String getControlUrl() {
        return getValue("controlURL");
    }

    public ServiceData getServiceData() {
        return serviceData;
    }

    /**
     * A new Action for the named action of the SCPD, with empty arguments; null when the SCPD is
     * not loaded or lacks the action.
     */
    public Action getAction(String name) {
        // serviceData.node stays null until the SCPD is set, and every lookup gives null until
        // then.
        DidlResult actions = serviceData.node != null ? serviceData.node.getChild("actionList") : null;
        if (actions != null) {
            for (Object obj : actions.children) {
                DidlResult action = (DidlResult) obj;
                DidlResult actionName = action.getChild("name");
                if (actionName != null && name.equals(actionName.value)) {
                    // A new Action on each call, so argument values and status from one call never
                    // carry into the next.
                    return new Action(this, action);
                }
            }
        }
        return null;
    }
}
