/*
 * Turns the service's play list into rows for StreamCastPlaylistView. setItems copies the list and
 * the current index, and getView fills each row and attaches fresh click, long-press, slide and
 * drag listeners that carry the row's position and playlistView. Thumbnails follow the same path
 * as the content grid: a cached drawable at once, otherwise the placeholder while a single
 * background thread reads a 56 dp image into imageCache and reports to thumbCallback. Because
 * items is a copy, changes to the service's list show only after the next setItems.
 */
package com.peldaren.airstreamplay.gui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.widget.StreamCastPlaylistItemViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.imageloader.model.ImageRequest;
import app.ui.playlist.ItemClickListener;
import app.ui.playlist.ItemLongClickListener;
import app.ui.playlist.ItemSlideListener;
import app.ui.playlist.PlaylistDragListener;
import app.ui.playlist.PlaylistItemHolder;
import app.ui.playlist.PlaylistThumbCallback;
import app.util.BitmapLoader;

/**
 * The rows of the casting screen's play list: thumbnail, title and subtitle, the current item in
 * bold. Thumbnails are read off the main thread into imageCache, keyed by their source, which is
 * also the thumbnail view's tag.
 */
public class StreamCastPlaylistAdapter extends BaseAdapter {
    public final Activity activity;
    public final StreamCastPlaylistView playlistView;
    /** Thumbnails arriving while this view is not shown are dropped. */
    public final View contentView;
    public final LruCache<String, Drawable> imageCache = new LruCache<String, Drawable>(64);
    public final PlaylistThumbCallback thumbCallback = new PlaylistThumbCallback(this);
    /**
     * One thread, so thumbnail reads run in the order rows were bound.
     */
    public final ExecutorService thumbLoader = Executors.newSingleThreadExecutor();
    public List<MediaCategory> items = new ArrayList<MediaCategory>();
    /**
     * -1 until setItems, so no row is bold before the first refresh.
     */
    public int currentIndex = -1;

    public StreamCastPlaylistAdapter(Activity activity, StreamCastPlaylistView playlistView) {
        this.activity = activity;
        this.playlistView = playlistView;
        this.contentView = playlistView;
    }

    /**
     * Shows a copy of the play list, with the item at currentIndex as the current one.
     */
    public void setItems(List list, int currentIndex) {
        // The list is raw, so its elements are cast to MediaCategory only when getView reads them.
        this.items = new ArrayList<MediaCategory>(list);
        this.currentIndex = currentIndex;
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
        // Positions as ids, so they are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaylistItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.stream_cast_playlist_item, parent, false);
            holder = new PlaylistItemHolder();
            holder.itemGroup = (StreamCastPlaylistItemViewGroup) convertView;
            holder.leftPanel = convertView.findViewById(R.id.playlist_item_left);
            holder.rightPanel = convertView.findViewById(R.id.playlist_item_right);
            holder.thumbnail = convertView.findViewById(R.id.playlist_item_thumb);
            holder.title = convertView.findViewById(R.id.playlist_item_title);
            holder.subtitle = convertView.findViewById(R.id.playlist_item_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistItemHolder) convertView.getTag();
        }
        // Rewritten on each bind, as a recycled row may now show another item.
        holder.position = position;
        MediaCategory item = items.get(position);
        holder.itemGroup.showItem();
        holder.title.setText(item.title);
        // Both styles are set on every bind, so a recycled row that was the current one loses its
        // bold.
        holder.title.setTypeface(null, position == currentIndex ? Typeface.BOLD : Typeface.NORMAL);
        // Unlike the content grid, an empty artist is still shown; the album is used only when
        // artist is null.
        holder.subtitle.setText(item.artist != null ? item.artist : item.album);
        bindThumbnail(holder.thumbnail, thumbSource(item));

        LinearLayout content = convertView.findViewById(R.id.playlist_item_content);
        // New listeners on each bind replace those of the row's previous position, so taps, long
        // presses and slides act on the position shown now.
        content.setOnClickListener(new ItemClickListener(this, playlistView, convertView, position));
        content.setOnLongClickListener(new ItemLongClickListener(this, playlistView, convertView, position));
        holder.itemGroup.setOnItemSlidedListener(new ItemSlideListener(this, playlistView, position));
        // Read after bindThumbnail: the cached thumbnail when there is one, else the placeholder;
        // a thumbnail that loads later reaches the drag listener only when the row is bound again.
        Drawable picture = holder.thumbnail.getDrawable();
        // The drag carries the item's path, or its URL when it has no path; a drawable other than
        // a BitmapDrawable is passed as null.
        convertView.findViewById(R.id.playlist_item_drag).setOnTouchListener(new PlaylistDragListener(this, playlistView, position,
                item.path != null ? item.path : item.url, item.title,
                picture instanceof BitmapDrawable ? (BitmapDrawable) picture : null));
        return convertView;
    }

    /**
     * Where an item's thumbnail is read from: its album art file, its thumbnail URL, or for a photo
     * the photo itself; null when it has none.
     */
    public static String thumbSource(MediaCategory item) {
        if (item.albumArt != null) {
            return item.albumArt;
        }
        if (item.thumbnail != null) {
            return item.thumbnail;
        }
        // A photo with no album art or thumbnail uses its own file.
        return item.mediaType == 3 ? item.path : null;
    }

    public void bindThumbnail(final ImageView imageView, final String source) {
        // Tagged before any early return, even with null, so the tag names the source of the row
        // shown now.
        imageView.setTag(source);
        Drawable cached = source != null ? imageCache.get(source) : null;
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        // Placeholder first, so a recycled row doesn't show the previous item's picture while
        // loading.
        imageView.setImageResource(R.drawable.mp_default);
        if (source == null) {
            return;
        }
        // 56 dp in pixels; at density 3.0 that is 168 px.
        final int sizePx = (int) (56 * activity.getResources().getDisplayMetrics().density);
        thumbLoader.execute(() -> {
            // Sources starting with "http" are fetched with both bounds; anything else is read as
            // a local path.
            Bitmap bitmap = source.startsWith("http") ? BitmapLoader.loadBitmap(source, sizePx, sizePx)
                    : BitmapLoader.decodeFile(source, sizePx);
            ImageRequest request = new ImageRequest();
            request.imageView = imageView;
            if (bitmap != null) {
                // Only successes are cached, so a failed source is tried again at its next bind.
                imageCache.put(source, new BitmapDrawable(activity.getResources(), bitmap));
            } else {
                request.state = ImageRequest.STATE_FAILED;
            }
            // Called on the loader thread, with the request's state set only on failure.
            thumbCallback.onImageLoaded(request);
        });
    }
}
