// Stand-in for a DLNA TV (see MediaRenderer): a UPnP error that a control action answers with,
// sent back as a SOAP fault with HTTP 500.
package host.renderer;

class UpnpFault extends Exception {
    final int errorCode;

    UpnpFault(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }
}
