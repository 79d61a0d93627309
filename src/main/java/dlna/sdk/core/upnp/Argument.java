package dlna.sdk.core.upnp;

/**
 * An argument of an action: an in-argument's value is sent, an out-argument's is filled in from
 * the answer.
 */
public class Argument {
    private final String name;
    private final String direction;
    private String value;

    public Argument(String name, String direction) {
        this.name = name;
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public boolean isInDirection() {
        // The match ignores case, and any direction other than "in" (e.g. "out") is treated as
        // out.
        return "in".equalsIgnoreCase(direction);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
