package app.core.ui.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;

import app.util.BitmapLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page per photo of the activity's play list. A page shows the placeholder until its file, or
 * a server's picture at its URL, is decoded, off the main thread, at about activity.imageSize dp.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    public final PhotoViewPagerActivity activity;
    /** The pages now in the pager, by position. */
    public final Map<Integer, ImageView> pages = new HashMap<Integer, ImageView>();
    /**
     * One thread, so photos decode one at a time in request order. release shuts it down.
     */
    public final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * Set by release; checked on the UI thread before a decoded bitmap is shown.
     */
    public boolean released = false;

    public PhotoPagerAdapter(PhotoViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.playList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(activity.placeholder);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This replaces any older view at this position. A late load for the old view then fails
        // the identity check and is dropped.
        pages.put(position, imageView);
        final MediaCategory item = (MediaCategory) activity.playList.get(position);
        // Converts dp to px: 300 dp at density 2.0 gives 600 px.
        final int sizePx = (int) (activity.imageSize * activity.getResources().getDisplayMetrics().density);
        // No load is queued after release: a shut-down executor would reject the task with an
        // exception.
        if (item != null && (item.path != null || item.url != null) && !released) {
            loader.execute(() -> {
                // a server's item has only its URL
                final Bitmap bitmap = item.path != null ? BitmapLoader.decodeFile(item.path, sizePx)
                        : BitmapLoader.loadBitmap(item.url, sizePx, sizePx);
                activity.runOnUiThread(() -> {
                    // the page may have left the pager, or the pages been let go, meanwhile
                    if (bitmap != null && !released && pages.get(position) == imageView) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            });
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        container.removeView(imageView);
        // Only the entry for this very view is removed. A newer view at the same position keeps
        // its entry.
        if (pages.get(position) == imageView) {
            pages.remove(position);
        }
        // Recycles the decoded bitmap now instead of waiting for the garbage collector.
        free(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Lets go of every page's picture; no page gets one afterwards.
     */
    public void release() {
        released = true;
        // Pages stay in the map; free leaves each of them with no drawable.
        for (ImageView imageView : pages.values()) {
            free(imageView);
        }
        // Queued decodes still run, but their results are dropped because released is now set.
        loader.shutdown();
    }

    /**
     * The view is cleared before recycling, so it never draws a recycled bitmap. The shared
     * placeholder is never recycled, because every new page uses it.
     */
    public void free(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable && drawable != activity.placeholder) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
