/*
 * Starts dragging a playlist entry as soon as a finger touches the view this listener is attached
 * to. It passes the entry's position, path, name and image, all fixed at construction, to the
 * playlist view.
 */
package app.ui.playlist;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistAdapter;
import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistView;

public class PlaylistDragListener implements View.OnTouchListener {
    public final StreamCastPlaylistView playlistView;
    public final int position;
    public final String path;
    public final String name;
    public final BitmapDrawable drawable;

    public PlaylistDragListener(StreamCastPlaylistAdapter adapter, StreamCastPlaylistView playlistView, int position, String path, String name, BitmapDrawable drawable) {
        this.playlistView = playlistView;
        this.position = position;
        this.path = path;
        this.name = name;
        this.drawable = drawable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the initial touch starts a drag and is consumed. Move, up and other events return
        // false, so the view's own handling still receives them.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            playlistView.startDrag(position, path, name, drawable);
            return true;
        }
        return false;
    }
}
