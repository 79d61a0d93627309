package app.ui.playlist;

import android.widget.ImageView;

import app.imageloader.model.ImageRequest;

/**
 * Applies a finished thumbnail to its ImageView on the UI thread.
 */
public class ImageLoadTask implements Runnable {
    public final ThumbnailCallback holder;
    public ImageRequest item;
    public ImageView imageView;

    public ImageLoadTask(ThumbnailCallback holder, ImageRequest item) {
        this.holder = holder;
        this.item = item;
        this.imageView = item.imageView;
    }

    @Override
    public void run() {
        // An untagged view is skipped; state 4 shows the adapter's default image instead of the
        // cached drawable.
        if (imageView.getTag() != null) {
            if (item.state != ImageRequest.STATE_FAILED) {
                // The cache key is the view's current tag, so a recycled view shows the image for
                // its newest item.
                imageView.setImageDrawable(holder.adapter.imageCache.get(imageView.getTag().toString()));
            } else {
                imageView.setImageResource(holder.adapter.defaultImageRes);
            }
        }
    }
}
