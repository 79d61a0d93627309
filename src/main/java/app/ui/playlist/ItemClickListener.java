/*
 * Turns a click on one playlist row into an item click on the playlist view. It passes the row
 * view, the position fixed when the listener was created, and an id of 0.
 */
package app.ui.playlist;

import android.view.View;

import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistAdapter;
import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistView;

public class ItemClickListener implements View.OnClickListener {
    public final StreamCastPlaylistView playlistView;
    public final View itemView;
    public final int position;

    public ItemClickListener(StreamCastPlaylistAdapter adapter, StreamCastPlaylistView playlistView, View itemView, int position) {
        this.playlistView = playlistView;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        playlistView.performItemClick(itemView, position, 0L);
    }
}
