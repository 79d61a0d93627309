/*
 * Receives finished thumbnail requests for the playlist adapter and posts each one to the UI
 * thread as a PlaylistImageLoadTask.
 */
package app.ui.playlist;

import android.view.View;

import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistAdapter;

import app.imageloader.callback.ImageLoadListener;
import app.imageloader.model.ImageRequest;

public class PlaylistThumbCallback implements ImageLoadListener {
    public final StreamCastPlaylistAdapter adapter;

    public PlaylistThumbCallback(StreamCastPlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Object item) {
        // Requests arrive typed as Object; anything other than an ImageRequest fails here with
        // ClassCastException.
        ImageRequest request = (ImageRequest) item;
        // Results that arrive while the content view is hidden or gone are dropped, not queued.
        if (adapter.contentView.getVisibility() == View.VISIBLE) {
            adapter.activity.runOnUiThread(new PlaylistImageLoadTask(this, request));
        }
    }
}
