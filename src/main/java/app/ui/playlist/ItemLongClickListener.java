/*
 * Forwards a long press on one playlist row to the playlist view's long-click handling, using the
 * row's fixed position and an id of 0.
 */
package app.ui.playlist;

import android.view.View;

import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistAdapter;
import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistView;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final StreamCastPlaylistView playlistView;
    public final View itemView;
    public final int position;

    public ItemLongClickListener(StreamCastPlaylistAdapter adapter, StreamCastPlaylistView playlistView, View itemView, int position) {
        this.playlistView = playlistView;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        playlistView.performItemLongClick(itemView, position, 0L);
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true;
    }
}
