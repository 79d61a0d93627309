package app.imageloader.callback;

/**
 * Told when a thumbnail load has ended, on the loading thread; the argument is the ImageRequest.
 */
public interface ImageLoadListener {
    /**
     * Runs off the main thread, so any change to the view must be posted to the UI thread.
     */
    void onImageLoaded(Object item);
}
