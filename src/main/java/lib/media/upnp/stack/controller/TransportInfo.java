package lib.media.upnp.stack.controller;

/**
 * A renderer's answer to GetTransportInfo.
 */
public class TransportInfo {
    /**
     * CurrentTransportState: STOPPED, PLAYING, PAUSED_PLAYBACK, TRANSITIONING, NO_MEDIA_PRESENT...
     */
    public String transportState;
}
