/*
 * Receives finished thumbnail requests for the grid adapter and posts each one to the UI thread as
 * an ImageLoadTask. This happens only while the adapter's content view is visible; otherwise the
 * result is dropped.
 */
package app.ui.playlist;

import android.view.View;

import com.peldaren.airstreamplay.gui.view.GridListAdapter;

import app.imageloader.callback.ImageLoadListener;
import app.imageloader.model.ImageRequest;

public class ThumbnailCallback implements ImageLoadListener {
    public final GridListAdapter adapter;

    public ThumbnailCallback(GridListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Object item) {
        ImageRequest request = (ImageRequest) item;
        if (adapter.contentView.getVisibility() == View.VISIBLE) {
            adapter.activity.runOnUiThread(new ImageLoadTask(this, request));
        }
    }
}
