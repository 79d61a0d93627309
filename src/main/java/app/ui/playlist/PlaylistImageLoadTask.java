package app.ui.playlist;

import android.widget.ImageView;

import app.imageloader.model.ImageRequest;

/**
 * Sets a finished playlist thumbnail on the UI thread.
 */
public class PlaylistImageLoadTask implements Runnable {
    public final PlaylistThumbCallback adapter;
    public ImageRequest item;
    public ImageView imageView;

    public PlaylistImageLoadTask(PlaylistThumbCallback adapter, ImageRequest item) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = item.imageView;
    }

    @Override
    public void run() {
        // Unlike the grid task, state 4 leaves the current image unchanged instead of showing a
        // default.
        if (imageView.getTag() != null && item.state != ImageRequest.STATE_FAILED) {
            imageView.setImageDrawable(adapter.adapter.imageCache.get(imageView.getTag().toString()));
        }
    }
}
