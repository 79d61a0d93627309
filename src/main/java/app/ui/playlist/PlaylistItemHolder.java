/*
 * Keeps one playlist row's sliding view group, its left and right panels, thumbnail, text views
 * and position together in one object.
 */
package app.ui.playlist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldaren.airstreamplay.widget.StreamCastPlaylistItemViewGroup;

public class PlaylistItemHolder {
    public StreamCastPlaylistItemViewGroup itemGroup;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public ImageView thumbnail;
    public TextView title;
    public TextView subtitle;
    public int position;
}
