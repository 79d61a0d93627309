package app.imageloader.model;

import android.widget.ImageView;

/**
 * One thumbnail load: the view it is for and how it ended. The view's tag is the key of the loaded
 * image in the adapter's image cache.
 */
public class ImageRequest {
    /** The load failed: the view gets the default image. */
    public static final int STATE_FAILED = 4;

    public ImageView imageView;
    /**
     * Compared with STATE_FAILED to decide whether the view gets the default image.
     */
    public int state;
}
