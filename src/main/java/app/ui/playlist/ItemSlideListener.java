/*
 * Removes a playlist entry when its row view reports that it has been slid away.
 */
package app.ui.playlist;

import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistAdapter;
import com.peldaren.airstreamplay.gui.view.StreamCastPlaylistView;
import com.peldaren.airstreamplay.widget.StreamCastPlaylistItemViewGroup;

public class ItemSlideListener implements StreamCastPlaylistItemViewGroup.OnItemSlidedListener {
    public final StreamCastPlaylistView playlistView;
    public final int position;

    public ItemSlideListener(StreamCastPlaylistAdapter adapter, StreamCastPlaylistView playlistView, int position) {
        this.playlistView = playlistView;
        // The position is captured here and never recomputed, so removal uses the index the row
        // had when this listener was created.
        this.position = position;
    }

    @Override
    public void onItemSlided() {
        playlistView.removeItem(position);
    }
}
