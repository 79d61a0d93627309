package app.core.ui.photo;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;

import media.cast.common.device.CastSession;

/**
 * Shows a photo of the play list on the selected DLNA renderer (mode 1): the stream service puts it
 * into the local server's now-playing container and tells the renderer to play it from there. The
 * network work runs off the main thread; the activity hears onLoaded or onLoadFailed on it.
 */
public class PhotoStreamTask implements Runnable {
    public final PhotoViewPagerActivity activity;
    public final String path;

    public PhotoStreamTask(PhotoViewPagerActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // the pager's photo (a server's item has no path to find it by); none once the list is gone
        final MediaCategory item = activity.position < activity.playList.size()
                ? (MediaCategory) activity.playList.get(activity.position) : null;
        // The device is read here, before the worker starts. A later change of device does not
        // redirect this photo.
        final String rendererUdn = activity.castManager.getCurrentDevice().id;
        // The network calls stay off the main thread; the outcome returns through runOnUiThread.
        new Thread(() -> {
            // updateNowPlaying gives null when the server has no such item; playItemById gives an
            // error text, or null once Play was sent.
            final boolean shown = item != null
                    && activity.streamService.updateNowPlaying(item.id, item.mimeType, item.type, item.sourceObjectId, item.sourceServerId) != null
                    && activity.streamService.playItemById(rendererUdn, item.id) == null;
            // A missing item, an unknown id and a play error all end in onLoadFailed with
            // ERROR_FAILED.
            activity.runOnUiThread(() -> {
                if (shown) {
                    activity.onLoaded();
                } else {
                    activity.onLoadFailed(CastSession.ERROR_FAILED);
                }
            });
        }, "PhotoStreamTask").start();
    }
}
