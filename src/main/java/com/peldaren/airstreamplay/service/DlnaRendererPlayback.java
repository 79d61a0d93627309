package com.peldaren.airstreamplay.service;

import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import app.util.MediaUtils;

/**
 * Plays MultimediaService's items on a DLNA renderer found by the stream service: the item is put
 * into the local server's now-playing container, then the renderer is told to play it by id.
 */
public class DlnaRendererPlayback implements RendererPlayback {
    public String rendererUdn;
    public StreamServiceController streamService = StreamServiceController.getInstance();

    public DlnaRendererPlayback(String rendererUdn) {
        this.rendererUdn = rendererUdn;
    }

    @Override
    public String play(MediaCategory item) {
        // For a remote item (type 3) the stream service fetches it from its server by the source
        // ids; a local item is found in the library by its id.
        streamService.updateNowPlaying(item.id, item.mimeType, item.type, item.sourceObjectId, item.sourceServerId);
        // MediaCategory's play result is an error text, or null when the renderer took the item.
        // MultimediaService reports a non-null result as a play error.
        return streamService.playItemById(rendererUdn, item.id);
    }

    @Override
    public void pause() {
        streamService.pause(rendererUdn);
    }

    @Override
    public void resume() {
        streamService.resume(rendererUdn);
    }

    @Override
    public void stop() {
        streamService.stopPlayback(rendererUdn);
    }

    @Override
    public void seek(int ms) {
        streamService.seek(rendererUdn, ms);
    }

    /**
     * The renderer's position in ms, -1 when it does not tell.
     */
    public int getTime() {
        // This asks the renderer over the network, so it must not run on the main thread.
        return timeOf(getPositionInfo());
    }

    /**
     * The position in ms that the answer gives, -1 when it gives none.
     */
    public static int timeOf(GetPositionInfoResponse position) {
        // No answer, or an answer without a relative time, reads as unknown rather than 0.
        // MultimediaService keeps its last known position when it gets -1.
        if (position == null || position.relTime == null) {
            return -1;
        }
        try {
            return (int) MediaUtils.parseDuration(position.relTime);
        } catch (NumberFormatException e) {
            // "NOT_IMPLEMENTED" and the like
            return -1;
        }
    }

    public boolean isPlaying() {
        return streamService.isPlaying(rendererUdn);
    }

    @Override
    public GetPositionInfoResponse getPositionInfo() {
        return streamService.getPositionInfo(rendererUdn);
    }
}
