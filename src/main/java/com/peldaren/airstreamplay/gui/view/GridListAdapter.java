/*
 * Binds MediaCategory rows to cells for a GridView. The owner calls setItems with the rows and a
 * layout mode; getView inflates the grid or list cell, fills title, duration, subtitle and video
 * overlay, and hands the thumbnail to bindThumbnail. bindThumbnail shows a cached drawable at
 * once, otherwise the placeholder, and queues a read on a single background thread that stores the
 * result in imageCache and reports it to thumbnailCallback. Cached thumbnails outlive setItems, so
 * listing a folder again reuses them.
 */
package com.peldaren.airstreamplay.gui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.imageloader.model.ImageRequest;
import app.ui.playlist.GridItemHolder;
import app.ui.playlist.ThumbnailCallback;
import app.util.BitmapLoader;
import app.util.MediaUtils;

/**
 * The cells of a category tab: a grid of thumbnails (layout mode 0), a list (1) or a list with a
 * second line of details (2). Thumbnails are read off the main thread into imageCache, keyed by
 * their source, which is also the thumbnail view's tag.
 */
public class GridListAdapter extends BaseAdapter {
    public final Activity activity;
    /** Thumbnails arriving while this view is not shown are dropped. */
    public final View contentView;
    /**
     * Holds at most 64 drawables, counted by entry rather than by bytes since sizeOf is not
     * overridden; the least recently used one is evicted first.
     */
    public final LruCache<String, Drawable> imageCache = new LruCache<String, Drawable>(64);
    public final ThumbnailCallback thumbnailCallback = new ThumbnailCallback(this);
    /**
     * One thread, so thumbnail reads run one at a time in the order rows were bound.
     */
    public final ExecutorService thumbLoader = Executors.newSingleThreadExecutor();
    /**
     * Placeholder shown while a thumbnail loads, when a row has no source, and when its read
     * fails.
     */
    public int defaultImageRes = R.drawable.mp_default;
    public List<MediaCategory> items = new ArrayList<MediaCategory>();
    public int layoutMode;

    public GridListAdapter(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call setItems again after
     * changing it; a new layoutMode applies to every cell bound from then on.
     */
    public void setItems(List<MediaCategory> items, int layoutMode) {
        this.items = items;
        this.layoutMode = layoutMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setItems.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Grid cells and list cells are separate types; modes 1 and 2 share the list layout and
        // differ only in the subtitle, so getView is never handed a recycled cell of the other
        // layout.
        return layoutMode == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    layoutMode == 0 ? R.layout.content_grid_item : R.layout.content_list_item, parent, false);
            holder = new GridItemHolder();
            holder.root = convertView;
            holder.thumbnail = convertView.findViewById(R.id.content_item_thumb);
            holder.overlay = convertView.findViewById(R.id.content_item_overlay);
            holder.durationView = convertView.findViewById(R.id.content_item_duration);
            holder.titleView = convertView.findViewById(R.id.content_item_title);
            holder.subtitleView = convertView.findViewById(R.id.content_item_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.index = position;
        MediaCategory item = items.get(position);
        holder.titleView.setText(item.title);
        // Only positive durations are shown, cast to int for formatTime; 0 leaves the text empty.
        holder.durationView.setText(item.duration > 0 ? MediaUtils.formatTime((int) item.duration) : "");
        holder.subtitleView.setText(subtitle(item));
        // Mode 1 hides the second line, modes 0 and 2 show it.
        holder.subtitleView.setVisibility(layoutMode == 1 ? View.GONE : View.VISIBLE);
        // The overlay marks mediaType 1, the kind ContentFragment opens as video.
        holder.overlay.setVisibility(item.mediaType == 1 ? View.VISIBLE : View.GONE);
        if (item.isFolder || item.isServer) {
            // Clearing the tag keeps a recycled cell from still naming the source of the row it
            // showed before.
            holder.thumbnail.setTag(null);
            holder.thumbnail.setImageResource(R.drawable.content_folder);
        } else {
            bindThumbnail(holder.thumbnail, thumbSource(item));
        }
        return convertView;
    }

    /**
     * The second line: the artist, else the album, the date or the server's description.
     */
    public static String subtitle(MediaCategory item) {
        // An empty artist falls through, but an empty album is returned as is; with artist "" and
        // album null, a row with a date gets the date.
        if (item.artist != null && item.artist.length() > 0) {
            return item.artist;
        }
        if (item.album != null) {
            return item.album;
        }
        return item.date != null ? item.date : item.description;
    }

    /**
     * Where an item's thumbnail is read from: its album art, its thumbnail, or for a photo the
     * photo itself; null when it has none.
     */
    public static String thumbSource(MediaCategory item) {
        if (item.albumArt != null) {
            return item.albumArt;
        }
        if (item.thumbnail != null) {
            return item.thumbnail;
        }
        // A photo with neither field uses its own file, so the photo itself is decoded at
        // thumbnail size.
        return item.mediaType == 3 ? item.path : null;
    }

    public void bindThumbnail(final ImageView imageView, final String source) {
        // Tagged before any early return, even with null, so the view's tag always names the
        // source of the row it shows now.
        imageView.setTag(source);
        Drawable cached = source != null ? imageCache.get(source) : null;
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        // Placeholder first, so a recycled view doesn't keep the last row's picture while this one
        // loads.
        imageView.setImageResource(defaultImageRes);
        if (source == null) {
            return;
        }
        // 96 dp in pixels; at density 2.0 that is 192 px.
        final int sizePx = (int) (96 * activity.getResources().getDisplayMetrics().density);
        thumbLoader.execute(new Runnable() {
            @Override
            public void run() {
                // Sources starting with "http" are fetched with both bounds; anything else is read
                // as a local file path with one size.
                Bitmap bitmap = source.startsWith("http") ? BitmapLoader.loadBitmap(source, sizePx, sizePx)
                        : BitmapLoader.decodeFile(source, sizePx);
                ImageRequest request = new ImageRequest();
                request.imageView = imageView;
                if (bitmap != null) {
                    // Only successes are cached, so a failed source is tried again on its next
                    // bind.
                    imageCache.put(source, new BitmapDrawable(activity.getResources(), bitmap));
                } else {
                    request.state = ImageRequest.STATE_FAILED;
                }
                // Runs on the loader thread; the request carries the view and, on failure, the
                // failed state.
                thumbnailCallback.onImageLoaded(request);
            }
        });
    }
}
