package app.core.media.track.listener;

import java.util.List;

/**
 * Told which tracks a player has selected.
 */
public interface TrackSelectionListener {
    /**
     * tracks is a raw List: the caller and the listener must agree on its element type.
     */
    void onTracksSelected(List tracks);
}
