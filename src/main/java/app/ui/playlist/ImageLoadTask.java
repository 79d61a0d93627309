/*
 * Applies a finished thumbnail load to its ImageView on the UI thread; ThumbnailCallback posts it.
 * The view is taken from the request at construction.
 */
package app.ui.playlist;

import android.widget.ImageView;

import app.imageloader.model.ImageRequest;

public class ImageLoadTask implements Runnable {
    public final ThumbnailCallback callback;
    public ImageRequest item;
    public ImageView imageView;

    public ImageLoadTask(ThumbnailCallback callback, ImageRequest item) {
        this.callback = callback;
        this.item = item;
        this.imageView = item.imageView;
    }

    @Override
    public void run() {
        // The tag is the image cache key; a view without a tag is left as it is.
        if (imageView.getTag() != null) {
            if (item.state != ImageRequest.STATE_FAILED) {
                imageView.setImageDrawable(callback.adapter.imageCache.get(imageView.getTag().toString()));
            } else {
                // A failed load shows the adapter's default image instead of a cache lookup.
                imageView.setImageResource(callback.adapter.defaultImageRes);
            }
        }
    }
}
