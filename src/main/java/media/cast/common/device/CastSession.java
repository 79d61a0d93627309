package media.cast.common.device;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.peldaren.airstreamlib.service.ParcelableDevice;
import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.interfaces.CastConnectionCallbacks;
import com.peldaren.airstreamplay.interfaces.CastDeviceControl;
import com.peldaren.airstreamplay.interfaces.LoadMediaCallbacks;
import com.peldaren.airstreamplay.interfaces.MediaPlayerBase;
import com.peldaren.airstreamplay.interfaces.VolumeControl;
import com.peldaren.airstreamplay.service.DlnaRendererPlayback;
import com.peldaren.airstreamplay.service.MultimediaService;
import com.peldaren.airstreamplay.service.StreamServiceController;

import app.util.MediaUtils;
import engine.cast.control.device.DeviceInfo;
import engine.cast.control.device.MediaEventCallbacks;
import media.server.MimeTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The session with the selected cast device, and the control of the media loaded on it. Selecting
 * a DLNA renderer (mode 1) makes MultimediaService play on it; selecting this phone (mode 0) makes
 * it play here. A Google Cast device (mode 2) is reached only through the Cast framework, which
 * finds none, so connecting to one fails. Callbacks are told on the main thread.
 */
public class CastSession implements CastDeviceControl, MediaPlayerBase, VolumeControl {
    /** Session states: none, connected, connecting. */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    /** Media states, as a cast media status has them. */
    public static final int MEDIA_IDLE = 1;
    public static final int MEDIA_PLAYING = 2;
    public static final int MEDIA_PAUSED = 3;
    public static final int MEDIA_BUFFERING = 4;
    /** The code of a failed connect or load (a cast status FAILED). */
    public static final int ERROR_FAILED = 2100;

    public final StreamServiceController streamService = StreamServiceController.getInstance();
    /**
     * Callbacks are posted to the main looper, so they run there whatever thread calls in.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<CastConnectionCallbacks> connectionCallbacks = new ArrayList<CastConnectionCallbacks>();
    public final List<MediaEventCallbacks> mediaEventCallbacks = new ArrayList<MediaEventCallbacks>();
    public final List<LoadMediaCallbacks> loadMediaCallbacks = new ArrayList<LoadMediaCallbacks>();

    public DeviceInfo device;
    /** The selected device's name. */
    public String name;
    public int state = STATE_NONE;
    /** Plays on the selected DLNA renderer; null for any other device. */
    public DlnaRendererPlayback playback;
    public MediaCategory mediaItem;
    public int mediaState = MEDIA_IDLE;
    /** The object id of a local item, for prepare. */
    public String dataSource;
    public Handler eventHandler;
    public int lastErrorCode;
    public boolean mute;
    public int volumeBeforeMute;

    public int getState() {
        return state;
    }

    @Override
    public void addConnectionCallbacks(CastConnectionCallbacks callbacks) {
        // A callback added twice is told only once.
        if (!connectionCallbacks.contains(callbacks)) connectionCallbacks.add(callbacks);
    }

    @Override
    public void removeConnectionCallbacks(CastConnectionCallbacks callbacks) {
        connectionCallbacks.remove(callbacks);
    }

    @Override
    public void addMediaEventCallbacks(MediaEventCallbacks callbacks) {
        if (!mediaEventCallbacks.contains(callbacks)) mediaEventCallbacks.add(callbacks);
    }

    @Override
    public void removeMediaEventCallbacks(MediaEventCallbacks callbacks) {
        mediaEventCallbacks.remove(callbacks);
    }

    @Override
    public void addLoadMediaCallbacks(LoadMediaCallbacks callbacks) {
        if (!loadMediaCallbacks.contains(callbacks)) loadMediaCallbacks.add(callbacks);
    }

    @Override
    public void removeLoadMediaCallbacks(LoadMediaCallbacks callbacks) {
        loadMediaCallbacks.remove(callbacks);
    }

    /**
     * The device is taken for what follows: no session with it yet, nothing loaded, and
     * MultimediaService's items go to it from the next one on.
     */
    @Override
    public void selectDevice(DeviceInfo deviceInfo) {
        device = deviceInfo;
        name = deviceInfo.name;
        state = STATE_NONE;
        mediaItem = null;
        mediaState = MEDIA_IDLE;
        // Each selection builds a new playback, even for the same renderer.
        // MultimediaService.renderer is shared by the app, and null sends playback to this phone.
        playback = deviceInfo.mode == DeviceInfo.MODE_DLNA ? new DlnaRendererPlayback(deviceInfo.id) : null;
        MultimediaService.renderer = playback;
    }

    /**
     * This phone needs no session. A DLNA renderer is connected while the stream service's control
     * point knows it.
     */
    @Override
    public void connect() {
        // The state stays STATE_NONE as selectDevice left it, so isConnected is false for the
        // phone.
        if (device.mode == DeviceInfo.MODE_PHONE) {
            return;
        }
        state = STATE_CONNECTING;
        // A Google Cast device (mode 2) always ends as not found.
        final boolean found = device.mode == DeviceInfo.MODE_DLNA && isKnown(device.id);
        state = found ? STATE_CONNECTED : STATE_NONE;
        // The state is final before any callback runs.
        for (final CastConnectionCallbacks callbacks : new ArrayList<CastConnectionCallbacks>(connectionCallbacks)) {
            handler.post(() -> {
                if (found) {
                    callbacks.onConnected();
                } else {
                    callbacks.onConnectionFailed(ERROR_FAILED);
                }
            });
        }
    }

    public boolean isKnown(String udn) {
        ParcelableDevice[] renderers = streamService.getRenderers();
        return renderers != null && CastDeviceEntry.indexOf(renderers, udn) >= 0;
    }

    @Override
    public void disconnect() {
        // The renderer is not stopped and playback is kept; only the session's own state is
        // cleared.
        state = STATE_NONE;
        mediaItem = null;
        setMediaState(MEDIA_IDLE);
    }

    @Override
    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * Sends the item to the renderer off the caller's thread; position is where it starts, in ms.
     */
    @Override
    public void load(final MediaCategory item, final boolean autoPlay, final int position) {
        // Set even when the load fails; loadFailed does not clear it.
        mediaItem = item;
        // Keeps the renderer chosen at the call for the whole load.
        final DlnaRendererPlayback output = playback;
        // On this path, loadFailed runs on the caller's thread. Only its callbacks are posted.
        if (!isConnected() || output == null || item == null) {
            loadFailed(ERROR_FAILED);
            return;
        }
        setMediaState(MEDIA_BUFFERING);
        new Thread(() -> {
            // Blocks the load thread. Seek and pause are sent only after play reports no error.
            final String error = output.play(item);
            if (error == null) {
                // A position of 0 or less sends no seek.
                if (position > 0) {
                    output.seek(position);
                }
                if (!autoPlay) {
                    output.pause();
                }
            }
            handler.post(() -> {
                if (error != null) {
                    loadFailed(ERROR_FAILED);
                    return;
                }
                setMediaState(autoPlay ? MEDIA_PLAYING : MEDIA_PAUSED);
                sendEvent(MEDIA_PLAYER_PREPARED);
                for (LoadMediaCallbacks callbacks : new ArrayList<LoadMediaCallbacks>(loadMediaCallbacks)) {
                    callbacks.onLoaded();
                }
            });
        }, "CastSession load").start();
    }

    public void loadFailed(int code) {
        lastErrorCode = code;
        setMediaState(MEDIA_IDLE);
        // The eventHandler gets STATE_STOP (from setMediaState) and then ERROR.
        sendEvent(MEDIA_PLAYER_ERROR);
        for (final LoadMediaCallbacks callbacks : new ArrayList<LoadMediaCallbacks>(loadMediaCallbacks)) {
            handler.post(() -> callbacks.onLoadFailed(code));
        }
    }

    @Override
    public MediaCategory getMediaItem() {
        return mediaItem;
    }

    public void setMediaState(int newState) {
        mediaState = newState;
        // MEDIA_BUFFERING sends no eventHandler message, but the callbacks are still told.
        if (newState == MEDIA_PLAYING) {
            sendEvent(MEDIA_PLAYER_STATE_PLAYING);
        } else if (newState == MEDIA_PAUSED) {
            sendEvent(MEDIA_PLAYER_STATE_PAUSED);
        } else if (newState == MEDIA_IDLE) {
            sendEvent(MEDIA_PLAYER_STATE_STOP);
        }
        for (final MediaEventCallbacks callbacks : new ArrayList<MediaEventCallbacks>(mediaEventCallbacks)) {
            handler.post(() -> callbacks.OnPlayStateChanged(newState));
        }
    }

    public void sendEvent(int what) {
        if (eventHandler != null) {
            // With no handler set, events are dropped.
            eventHandler.sendEmptyMessage(what);
        }
    }

    // MediaPlayerBase: the media loaded on the renderer

    @Override
    public long getDuration() {
        GetPositionInfoResponse info = playback == null ? null : playback.getPositionInfo();
        // -1 means no renderer, no position info, or no duration. An unparsable duration gives -1
        // too.
        if (info == null || info.trackDuration == null) {
            return -1;
        }
        try {
            return MediaUtils.parseDuration(info.trackDuration);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The renderer fetches the media itself, so nothing is downloaded here.
     */
    @Override
    public int getDownloadSpeed() {
        return 0;
    }

    @Override
    public long getPosition() {
        return playback == null ? -1 : playback.getTime();
    }

    @Override
    public int getMediaFileType(String path) {
        // No dot gives unknown. A null path throws NullPointerException.
        int dot = path.lastIndexOf('.');
        String mime = dot < 0 ? null : new MimeTypes().get(path.substring(dot + 1).toLowerCase());
        if (mime == null) {
            return MEDIA_TYPE_UNKNOWN;
        }
        if (mime.startsWith("video")) {
            return MEDIA_TYPE_VIDEO;
        }
        if (mime.startsWith("audio")) {
            return MEDIA_TYPE_AUDIO;
        }
        // application/x-subrip (SRT subtitles) counts as text.
        return mime.startsWith("text") || mime.equals("application/x-subrip") ? MEDIA_TYPE_TEXT : MEDIA_TYPE_UNKNOWN;
    }

    @Override
    public int getMediaState() {
        return mediaState;
    }

    @Override
    public boolean hasVideo() {
        return mediaItem != null && "video".equals(mediaItem.getMediaType());
    }

    @Override
    public boolean isPlaying() {
        return playback != null && playback.isPlaying();
    }

    @Override
    public boolean isSeekAble() {
        // True whenever an item is set on a renderer, whatever the media state.
        return playback != null && mediaItem != null;
    }

    @Override
    public void pause() {
        if (playback != null) {
            playback.pause();
            // With no renderer, nothing happens and the state is not changed.
            setMediaState(MEDIA_PAUSED);
        }
    }

    @Override
    public void play() {
        if (playback != null) {
            playback.resume();
            setMediaState(MEDIA_PLAYING);
        }
    }

    /**
     * Loads the local item named by setDataSource, paused; the load runs off the caller's thread.
     */
    @Override
    public void prepare() {
        // A dataSource the service does not resolve gives a null item, and load then fails through
        // loadFailed.
        load(streamService.getItem(dataSource), false, 0);
    }

    @Override
    public void prepareAsync() {
        prepare();
    }

    /**
     * A renderer takes no subtitle or track settings: -1, nothing applied.
     */
    @Override
    public int setPlayerSettings(MediaPlayerBase.PlayerSettings settings) {
        return -1;
    }

    @Override
    public void release() {
        // Stops first so the IDLE event still reaches the eventHandler before it is cleared.
        stop();
        mediaItem = null;
        eventHandler = null;
    }

    @Override
    public void reset() {
        stop();
        mediaItem = null;
        // After reset, prepare needs a new setDataSource.
        dataSource = null;
    }

    @Override
    public void seekTo(long position) {
        if (playback != null) {
            // Narrowed to int: positions past Integer.MAX_VALUE ms (about 24.8 days) wrap.
            playback.seek((int) position);
            for (final MediaEventCallbacks callbacks : new ArrayList<MediaEventCallbacks>(mediaEventCallbacks)) {
                handler.post(() -> callbacks.OnPositionChanged(position));
            }
        }
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * The renderer shows the video on its own screen.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setEventHandler(Handler handler) {
        eventHandler = handler;
    }

    /**
     * A renderer has no time shift.
     */
    @Override
    public void setTimeShiftSettings(MediaPlayerBase.TimeshiftSettings settings) {
    }

    @Override
    public void stop() {
        if (playback != null) {
            playback.stop();
            setMediaState(MEDIA_IDLE);
        }
    }

    @Override
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    // VolumeControl: the renderer's volume, 0 to 100

    @Override
    public void setVolume(double per) {
        if (playback != null) {
            // per runs from 0.0 to 1.0: 0.35 gives 35. With the volume at 20, +15 is sent.
            int volume = (int) Math.round(per * 100);
            // the stream service takes a change from the current volume
            streamService.setVolume(playback.rendererUdn, volume - getVolume());
            for (final MediaEventCallbacks callbacks : new ArrayList<MediaEventCallbacks>(mediaEventCallbacks)) {
                // Reports the requested volume, not one read back from the renderer.
                handler.post(() -> callbacks.OnVolumeChanged(volume, mute));
            }
        }
    }

    @Override
    public int getVolume() {
        return playback == null ? -1 : streamService.getVolume(playback.rendererUdn);
    }

    /**
     * Mute sets the volume to 0; unmute puts back the volume it had.
     */
    @Override
    public void setMute(boolean mute) {
        // Repeated calls do nothing, so a second mute cannot save 0 as the volume to restore.
        if (mute == this.mute) {
            return;
        }
        if (mute) {
            volumeBeforeMute = getVolume();
        }
        this.mute = mute;
        // 40 is saved, giving 0.4 and then 40 again. Dividing by 100 in integers would restore 0.
        setVolume(mute ? 0 : volumeBeforeMute / 100.0);
    }

    @Override
    public boolean isMute() {
        return mute;
    }
}
