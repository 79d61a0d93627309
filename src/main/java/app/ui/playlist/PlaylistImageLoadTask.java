/*
 * Puts a loaded playlist thumbnail from the adapter's image cache into its ImageView on the UI
 * thread.
 */
package app.ui.playlist;

import android.widget.ImageView;

import app.imageloader.model.ImageRequest;

public class PlaylistImageLoadTask implements Runnable {
    public final PlaylistThumbCallback callback;
    public ImageRequest item;
    public ImageView imageView;

    public PlaylistImageLoadTask(PlaylistThumbCallback callback, ImageRequest item) {
        this.callback = callback;
        this.item = item;
        this.imageView = item.imageView;
    }

    @Override
    public void run() {
        // Unlike the grid version, a failed load or a view without a tag leaves the current image
        // untouched.
        if (imageView.getTag() != null && item.state != ImageRequest.STATE_FAILED) {
            imageView.setImageDrawable(callback.adapter.imageCache.get(imageView.getTag().toString()));
        }
    }
}
