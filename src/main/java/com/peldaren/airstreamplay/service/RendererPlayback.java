package com.peldaren.airstreamplay.service;

import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

/**
 * A renderer that MultimediaService plays its items on instead of this phone (a DLNA renderer:
 * DlnaRendererPlayback). Each method may wait on the network, so the service calls them off the
 * main thread.
 */
public interface RendererPlayback {

    /**
     * Sends the item to the renderer and starts it; null when it plays, else the error message.
     */
    String play(MediaCategory item);

    void pause();

    void resume();

    void stop();

    /**
     * The position to move to, in milliseconds.
     */
    void seek(int ms);

    /**
     * The renderer's position and transport state (STOPPED, PLAYING, PAUSED_PLAYBACK,
     * NO_MEDIA_PRESENT…) in one query, null when it does not tell.
     */
    GetPositionInfoResponse getPositionInfo();
}
