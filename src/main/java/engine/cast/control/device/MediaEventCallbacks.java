package engine.cast.control.device;

/**
 * Told what the media on the selected cast device does. Play states are those of a cast media
 * status: 1 idle, 2 playing, 3 paused, 4 buffering.
 */
public interface MediaEventCallbacks {
    /**
     * ms is the playback position in milliseconds.
     */
    void OnPositionChanged(long ms);

    void OnPlayStateChanged(int playState);

    void OnVolumeChanged(int volume, boolean mute);

    void onRemoteMediaPlayerMetadataUpdated();
}
