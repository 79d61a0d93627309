/*
 * Turns a numeric status code into a short English text. Action.postControlAction takes its status
 * description from here in three cases: when a fault has no errorDescription, when no errorCode
 * can be parsed from the answer, and when the device cannot be reached. The cases are checked one
 * by one in a single switch, and any code without its own case falls to a generic text.
 */
package dlna.sdk.core.upnp;

/**
 * Texts for the codes a failed control action or browse leaves behind: the UPnP fault codes (the
 * 7xx ones as ContentDirectory gives them), the media controller's own codes for a missing server,
 * ContentDirectory or Browse action, and CONNECT_FAILED.
 */
public class ErrorMessages {
    /**
     * The device could not be reached; its text is the one the browser compares.
     */
    public static final int CONNECT_FAILED = 65535;

    /**
     * A code with no case of its own, such as 707 or an HTTP status like 500, gets a text built
     * from the number, so 500 gives "Error 500".
     */
    public static String getMessage(int code) {
        switch (code) {
            case CONNECT_FAILED:
                return "Connect Failed";
            case 65436:
                return "Media server not available";
            case 65335:
                return "ContentDirectory not supported";
            case 65334:
                return "Browse not supported";
            case 401:
                return "Invalid Action";
            case 402:
                return "Invalid Args";
            case 404:
                return "Invalid Var";
            // 501 is also the code postControlAction stores when an HTTP 200 answer has neither
            // the expected response element nor a readable errorCode.
            case 501:
                return "Action Failed";
            case 600:
                return "Argument Value Invalid";
            case 601:
                return "Argument Value Out of Range";
            case 602:
                return "Optional Action Not Implemented";
            case 603:
                return "Out of Memory";
            case 604:
                return "Human Intervention Required";
            case 605:
                return "String Argument Too Long";
            case 606:
                return "Action not authorized";
            case 607:
                return "Signature failure";
            case 608:
                return "Signature missing";
            case 609:
                return "Not encrypted";
            case 610:
                return "Invalid sequence";
            case 611:
                return "Invalid control URL";
            case 612:
                return "No such session";
            case 701:
                return "No such object";
            case 702:
                return "Invalid CurrentTagValue";
            case 703:
                return "Invalid NewTagValue";
            case 704:
                return "Required tag";
            case 705:
                return "Read only tag";
            case 706:
                return "Parameter Mismatch";
            case 708:
                return "Unsupported or invalid search criteria";
            case 709:
                return "Unsupported or invalid sort criteria";
            case 710:
                return "No such container";
            case 711:
                return "Restricted object";
            case 712:
                return "Bad metadata";
            case 713:
                return "Restricted parent object";
            case 714:
                return "No such source resource";
            case 715:
                return "Source resource access denied";
            case 716:
                return "Transfer busy";
            case 717:
                return "No such file transfer";
            case 718:
                return "No such destination resource";
            case 719:
                return "Destination resource access denied";
            case 720:
                return "Cannot process the request";
            default:
                // HTTP statuses that postControlAction passes in when a failed answer has no
                // errorCode end up here unless a case above matches them. For example, HTTP 404
                // returns "Invalid Var".
                return "Error " + code;
        }
    }
}
