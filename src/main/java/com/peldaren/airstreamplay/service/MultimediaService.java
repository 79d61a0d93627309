package com.peldaren.airstreamplay.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.peldaren.airstreamlib.upnp.controller.GetPositionInfoResponse;
import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.widget.AirAppWidgetProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that holds the play list of MediaCategory items and plays it, on this phone with
 * android.media.MediaPlayer or on the selected renderer. It tells registered callbacks, the home
 * screen widget and its notification what plays, and takes the widget's remote.* buttons. It runs
 * in the app's process, so the controller's getPlayList() is this service's own list.
 */
public class MultimediaService extends Service {
    public static final String ACTION_REMOTE_BACKWARD = "com.peldaren.airstreamplay.remote.Backward";
    public static final String ACTION_REMOTE_PLAYPAUSE = "com.peldaren.airstreamplay.remote.PlayPause";
    public static final String ACTION_REMOTE_STOP = "com.peldaren.airstreamplay.remote.Stop";
    public static final String ACTION_REMOTE_FORWARD = "com.peldaren.airstreamplay.remote.Forward";
    public static final String ACTION_WIDGET_METADATA = "com.peldaren.airstreamplay.widget.METADATA";
    public static final String ACTION_WIDGET_PLAYSTATE = "com.peldaren.airstreamplay.widget.PLAYSTATE";
    public static final String ACTION_WIDGET_UPDATE_COVER = "com.peldaren.airstreamplay.widget.UPDATE_COVER";
    public static final int NOTIFICATION_ID = 3;
    public static final String CHANNEL_ID = "playback";
    /** Repeat types: none, the current item again, the whole list again. */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_ONCE = 1;
    public static final int REPEAT_ALL = 2;

    /**
     * Where the play list plays: null for this phone, else the renderer that the user picked. It
     * is read when an item starts.
     */
    public static RendererPlayback renderer;

    public final MultimediaServiceBinder binder = new MultimediaServiceBinder();
    public final List<MediaCategory> playList = new ArrayList<MediaCategory>();
    public final List<IMultimediaServiceCallback> callbacks = new ArrayList<IMultimediaServiceCallback>();
    public int currentIndex = -1;
    public boolean shuffling = false;
    public int repeatType = REPEAT_NONE;
    public boolean detectHeadset = true;
    public boolean notificationShown = false;

    public MediaPlayer mediaPlayer;
    public boolean prepared = false;
    /** Whether the player starts once prepared; a pause before that clears it. */
    public boolean playWhenReady = false;

    /** The renderer the current item went to, null when it plays here. */
    public RendererPlayback currentRenderer;
    public boolean rendererPlaying = false;
    public int rendererTime = 0;
    /** Counts the commands sent to the renderer; a poll that began before the last one is dropped. */
    public int commandsSent = 0;
    public final ExecutorService rendererThread = Executors.newSingleThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();

    /**
     * Tells the callbacks where the current item is, every second while it plays; on a renderer it
     * also asks the renderer for its position and state, and moves on when the renderer stopped by
     * itself as the phone's player does at the end of an item.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            final RendererPlayback output = currentRenderer;
            if (output != null) {
                // The count is taken before the poll is queued. If a pause, seek or new item is
                // sent before the answer arrives, that stale answer is dropped instead of undoing
                // the command.
                final int sent = commandsSent;
                rendererThread.execute(() -> {
                    final GetPositionInfoResponse position = output.getPositionInfo();
                    handler.post(() -> {
                        if (output == currentRenderer && sent == commandsSent) {
                            final int time = DlnaRendererPlayback.timeOf(position);
                            final String state = position != null ? position.transportState : null;
                            if (time >= 0) rendererTime = time;
                            // Only a change from playing to stopped counts as the end of the item,
                            // so a renderer already paused or stopped does not skip an item on
                            // every tick.
                            boolean ended = rendererPlaying && ("STOPPED".equals(state) || "NO_MEDIA_PRESENT".equals(state));
                            // The renderer's own state replaces the value that play() or pause()
                            // assumed.
                            rendererPlaying = StreamService.StreamServiceBinder.isPlayingState(state);
                            if (ended) binder.next(false);
                        }
                    });
                });
            }
            // On a renderer this is the last polled position, since the poll above answers later.
            int time = binder.getTime();
            // This iterates a copy, because a callback may add or remove callbacks while it is
            // being called.
            for (IMultimediaServiceCallback callback : new ArrayList<IMultimediaServiceCallback>(callbacks)) {
                try {
                    callback.updateProgress(time);
                } catch (RemoteException e) {
                    Log.w("MultimediaService", "updateProgress: " + e.getMessage());
                }
            }
            // The ticker ends once nothing plays; playStateChanged starts it again.
            if (binder.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** The widget's buttons. */
    public final BroadcastReceiver remoteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_REMOTE_BACKWARD.equals(action)) {
                binder.previous(true);
            } else if (ACTION_REMOTE_PLAYPAUSE.equals(action)) {
                if (binder.isPlaying()) {
                    binder.pause();
                } else {
                    binder.play();
                }
            } else if (ACTION_REMOTE_STOP.equals(action)) {
                binder.stop();
            } else if (ACTION_REMOTE_FORWARD.equals(action)) {
                binder.next(true);
            }
        }
    };

    /** Pauses when the headset is pulled out, if headset detection is on. */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (detectHeadset && binder.isPlaying()) {
                binder.pause();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter remote = new IntentFilter();
        remote.addAction(ACTION_REMOTE_BACKWARD);
        remote.addAction(ACTION_REMOTE_PLAYPAUSE);
        remote.addAction(ACTION_REMOTE_STOP);
        remote.addAction(ACTION_REMOTE_FORWARD);
        // The widget's buttons are broadcasts that this app's PendingIntents send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so only broadcasts from
            // within the app reach it.
            registerReceiver(remoteReceiver, remote, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(remoteReceiver, remote);
        }
        registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(remoteReceiver);
        unregisterReceiver(headsetReceiver);
        releasePlayer();
        // shutdown still runs tasks already queued, so the stop that releasePlayer queued reaches
        // the renderer.
        rendererThread.shutdown();
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);
    }

    public MediaCategory currentItem() {
        return itemAt(currentIndex);
    }

    public MediaCategory itemAt(int index) {
        // Any index out of range, -1 included, gives null, so nextIndex() and previousIndex() can
        // be passed straight in.
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /**
     * Where an item is read from: the file for a local item, else its URL.
     */
    public static String location(MediaCategory item) {
        return item.path != null ? item.path : item.url;
    }

    /** The index after the current one, -1 at the end unless the whole list repeats. */
    public int nextIndex() {
        // In a list of 3 with current 2, this gives -1, or 0 with REPEAT_ALL. With current -1 it
        // gives 0.
        if (currentIndex + 1 < playList.size()) return currentIndex + 1;
        return repeatType == REPEAT_ALL && !playList.isEmpty() ? 0 : -1;
    }

    /** The index before the current one, -1 at the start unless the whole list repeats. */
    public int previousIndex() {
        // With current 0 or -1, this gives -1, or the last index with REPEAT_ALL.
        if (currentIndex > 0) return currentIndex - 1;
        return repeatType == REPEAT_ALL && !playList.isEmpty() ? playList.size() - 1 : -1;
    }

    /**
     * The item's album art, decoded small enough for the widget and the notification; null when it
     * has none.
     */
    public static Bitmap coverOf(MediaCategory item) {
        if (item == null || item.albumArt == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.albumArt, options);
        int sample = 1;
        // Halves until both sides fit within 256. A 1000x600 image gives sample 4, which is
        // 250x150. For an unreadable file the size stays negative, the sample stays 1 and the
        // decode returns null.
        while (options.outWidth / sample > 256 || options.outHeight / sample > 256) {
            sample *= 2;
        }
        // Fresh options, so this pass decodes the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(item.albumArt, options);
    }

    /**
     * Starts the item at index from its beginning, on the selected renderer or here.
     */
    public void playItem(int index) {
        // Stops the previous player or renderer first and bumps commandsSent, so polls still in
        // flight for the old item are dropped.
        releasePlayer();
        currentIndex = index;
        // index must be in range; get throws otherwise. playIndex checks it.
        final MediaCategory item = playList.get(index);
        // The selected renderer is read once per item, so picking another one takes effect at the
        // next item.
        currentRenderer = renderer;
        if (currentRenderer != null) {
            final RendererPlayback output = currentRenderer;
            rendererTime = 0;
            rendererPlaying = false;
            // Renderer calls go over the network. The single thread sends them in the order they
            // were queued.
            rendererThread.execute(() -> {
                final String error = output.play(item);
                handler.post(() -> {
                    // Dropped when another item started or playback stopped while the renderer was
                    // answering.
                    if (output != currentRenderer) return;
                    if (error != null) {
                        playError(-1, error);
                    } else {
                        rendererPlaying = true;
                        playStateChanged();
                    }
                });
            });
        } else {
            mediaPlayer = new MediaPlayer();
            prepared = false;
            playWhenReady = true;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
                playStateChanged();
            });
            // Completion goes through next(false), so repeat-once applies at the end of an item.
            mediaPlayer.setOnCompletionListener(mp -> binder.next(false));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playError(what, location(item));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and skip on.
                return true;
            });
            try {
                mediaPlayer.setDataSource(location(item));
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // IOException, or IllegalArgumentException/IllegalStateException for a source the
                // player does not take
                playError(-1, location(item) + ": " + e.getMessage());
                // The notification and metadata are skipped; playError has already told the
                // callbacks and the widget.
                return;
            }
        }
        showNotification();
        metadataChanged();
    }

    public void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenReady = false;
        if (currentRenderer != null) {
            // The stop goes to the renderer the item was sent to, queued behind any earlier
            // commands.
            rendererThread.execute(currentRenderer::stop);
            commandsSent++;
            currentRenderer = null;
            rendererPlaying = false;
        }
    }

    /**
     * The player failed: it is let go, and the callbacks hear the error.
     */
    public void playError(int code, String description) {
        Log.w("MultimediaService", "cannot play " + description + " (" + code + ")");
        // The player is released before the callbacks hear the error, so isPlaying() is false when
        // they ask.
        releasePlayer();
        for (IMultimediaServiceCallback callback : new ArrayList<IMultimediaServiceCallback>(callbacks)) {
            try {
                callback.mediaPlayError(code, description);
            } catch (RemoteException e) {
                Log.w("MultimediaService", "mediaPlayError: " + e.getMessage());
            }
        }
        playStateChanged();
    }

    public void notifyUpdate() {
        for (IMultimediaServiceCallback callback : new ArrayList<IMultimediaServiceCallback>(callbacks)) {
            try {
                callback.update();
            } catch (RemoteException e) {
                Log.w("MultimediaService", "update: " + e.getMessage());
            }
        }
    }

    /**
     * The current item changed: the widget gets its title, artist and cover, and the notification
     * and the callbacks are brought up to date.
     */
    public void metadataChanged() {
        MediaCategory item = currentItem();
        Intent metadata = new Intent(ACTION_WIDGET_METADATA);
        metadata.setPackage(AirAppWidgetProvider.AIR_PACKAGE);
        metadata.putExtra("title", item != null ? item.title : "");
        metadata.putExtra("artist", item != null ? item.artist : "");
        sendBroadcast(metadata);
        Intent cover = new Intent(ACTION_WIDGET_UPDATE_COVER);
        cover.setPackage(AirAppWidgetProvider.AIR_PACKAGE);
        cover.putExtra("cover", coverOf(item));
        sendBroadcast(cover);
        playStateChanged();
    }

    /**
     * Playing started or stopped: the widget's play button, the notification, the progress
     * ticker and the callbacks follow.
     */
    public void playStateChanged() {
        boolean playing = binder.isPlaying();
        Intent state = new Intent(ACTION_WIDGET_PLAYSTATE);
        state.setPackage(AirAppWidgetProvider.AIR_PACKAGE);
        state.putExtra("isPlaying", playing);
        sendBroadcast(state);
        // The notification is only refreshed here, never brought back after hideNotification.
        if (notificationShown) {
            showNotification();
        }
        // Removing before posting keeps a single ticker, so progress is never reported twice a
        // second.
        handler.removeCallbacks(progressTask);
        if (playing) {
            handler.post(progressTask);
        }
        notifyUpdate();
    }

    /**
     * Shows what plays in the notification area, with the service in the foreground; a tap opens
     * the home screen.
     */
    public void showNotification() {
        MediaCategory item = currentItem();
        if (item == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes at most its name, so this is repeated
            // on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.now_playing), NotificationManager.IMPORTANCE_LOW));
        }
        Intent home = new Intent();
        home.setClassName(AirAppWidgetProvider.AIR_PACKAGE, AirAppWidgetProvider.HOME);
        home.putExtra(AirAppWidgetProvider.START_FROM_NOTIFICATION, true);
        // Apps targeting API 31 and above must state mutability. FLAG_UPDATE_CURRENT keeps the one
        // PendingIntent with request code 0 up to date.
        PendingIntent open = PendingIntent.getActivity(this, 0, home,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(binder.isPlaying() ? R.drawable.icon_notify_play : R.drawable.icon_notify_pause)
                .setContentTitle(item.title)
                .setContentText(item.artist)
                .setLargeIcon(coverOf(item))
                .setContentIntent(open)
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
        notificationShown = true;
    }

    public void hideNotification() {
        stopForeground(true);
        notificationShown = false;
    }

    /**
     * The service's side of IMultimediaService. Calls from this process run on the caller's thread,
     * which is the main thread for the app's screens and receivers.
     */
    public class MultimediaServiceBinder extends IMultimediaService.Stub {

        @Override
        public void addMediaCallback(IMultimediaServiceCallback callback) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
                notifyUpdate(); // a screen that comes back hears the current item at once
            }
        }

        @Override
        public void removeMediaCallback(IMultimediaServiceCallback callback) {
            callbacks.remove(callback);
        }

        /**
         * Replaces the play list; index becomes the current item, played at once when play is set.
         */
        @Override
        public void loadPlayList(List<MediaCategory> list, int index, boolean play) {
            // A copy first: the list may be this play list itself, handed back by getPlayList().
            List<MediaCategory> items = list != null ? new ArrayList<MediaCategory>(list) : new ArrayList<MediaCategory>();
            releasePlayer();
            playList.clear();
            playList.addAll(items);
            // With an index out of range nothing is current, and metadataChanged blanks the
            // widget.
            currentIndex = -1;
            if (index >= 0 && index < playList.size()) {
                if (play) {
                    playIndex(index);
                } else {
                    showWithoutParse(index);
                }
            } else {
                metadataChanged();
            }
        }

        /**
         * Adds the items at the end; with nothing loaded they become the play list and play.
         */
        @Override
        public void append(List<MediaCategory> medias) {
            if (medias == null) {
                return;
            }
            // hasMedia looks at the current item, so a list that has items but none current is
            // replaced as well.
            if (!hasMedia()) {
                loadPlayList(medias, 0, true);
                return;
            }
            playList.addAll(medias);
            notifyUpdate();
        }

        @Override
        public void insertItem(MediaCategory item, int idx) {
            playList.add(idx, item);
            // Items from idx on shift right. With current 2, an insert at 2 makes the current item
            // 3.
            if (currentIndex >= idx) {
                currentIndex++;
            }
            notifyUpdate();
        }

        @Override
        public void moveItem(int from, int to) {
            // to counts in the list without the moved item; a larger value puts it at the end.
            MediaCategory item = playList.remove(from);
            if (to > playList.size()) {
                to = playList.size();
            }
            playList.add(to, item);
            // The current item keeps playing wherever it now is.
            if (currentIndex == from) {
                currentIndex = to;
            } else if (from < currentIndex && to >= currentIndex) {
                currentIndex--;
            } else if (from > currentIndex && to <= currentIndex) {
                currentIndex++;
            }
            notifyUpdate();
        }

        /**
         * Removes the item; when it is the one playing, the item that takes its place plays.
         */
        @Override
        public void remove(int idx) {
            // idx must be in range. Later items shift left, so the item after a removed current
            // one takes its index.
            playList.remove(idx);
            if (idx < currentIndex) {
                currentIndex--;
                notifyUpdate();
            } else if (idx == currentIndex) {
                if (playList.isEmpty()) {
                    stop();
                    return;
                }
                // Read before anything is released, so the item that takes the place plays only if
                // the removed one was playing.
                boolean playing = isPlaying();
                if (currentIndex >= playList.size()) {
                    // Removing the last item while it is current wraps to the first.
                    currentIndex = 0;
                }
                if (playing) {
                    playItem(currentIndex);
                } else {
                    // The player or renderer still belongs to the removed item.
                    releasePlayer();
                    metadataChanged();
                }
            } else {
                notifyUpdate();
            }
        }

        @Override
        public void removeLocation(String loc) {
            for (int i = 0; i < playList.size(); i++) {
                // Only the first item with this location is removed.
                if (loc != null && loc.equals(location(playList.get(i)))) {
                    remove(i);
                    return;
                }
            }
        }

        @Override
        public List<MediaCategory> getPlayList() {
            // This is the live list itself, so changing it changes the play list without
            // notifyUpdate.
            return playList;
        }

        @Override
        public List<String> getMediaLocations() {
            List<String> locations = new ArrayList<String>();
            for (MediaCategory item : playList) {
                locations.add(location(item));
            }
            return locations;
        }

        @Override
        public String getCurrentMediaLocation() {
            MediaCategory item = currentItem();
            return item != null ? location(item) : null;
        }

        @Override
        public void playIndex(int idx) {
            if (idx >= 0 && idx < playList.size()) {
                playItem(idx);
            }
        }

        /**
         * Goes on with the current item where it stands, or starts it when nothing was started.
         */
        @Override
        public void play() {
            if (currentRenderer != null) {
                final RendererPlayback output = currentRenderer;
                // rendererPlaying is set at once. The next poll replaces it with the renderer's
                // own state.
                rendererThread.execute(output::resume);
                commandsSent++;
                rendererPlaying = true;
            } else if (mediaPlayer != null) {
                playWhenReady = true;
                // Before preparation ends, the prepared listener starts it instead.
                if (prepared) {
                    mediaPlayer.start();
                }
            } else if (hasMedia()) {
                playItem(currentIndex);
                // playItem already reports the state change through metadataChanged.
                return;
            } else {
                return;
            }
            playStateChanged();
        }

        @Override
        public void pause() {
            if (currentRenderer != null) {
                final RendererPlayback output = currentRenderer;
                rendererThread.execute(output::pause);
                commandsSent++;
                rendererPlaying = false;
            } else if (mediaPlayer != null) {
                playWhenReady = false;
                // pause is called only while the prepared player is actually playing.
                if (prepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            playStateChanged();
        }

        /**
         * Stops playing and empties the play list; the notification goes away.
         */
        @Override
        public void stop() {
            releasePlayer();
            playList.clear();
            currentIndex = -1;
            // Hidden before metadataChanged, so playStateChanged does not bring the notification
            // back.
            hideNotification();
            metadataChanged();
        }

        /**
         * The next item, or a random one while shuffling; at the end of the list it stops unless
         * the list repeats. At the end of an item (fromUser false) repeat-once plays it again.
         */
        @Override
        public void next(boolean fromUser) {
            if (playList.isEmpty()) {
                return;
            }
            int index;
            // Repeat-once replays only at the end of an item; a user's next moves on.
            if (!fromUser && repeatType == REPEAT_ONCE) {
                index = currentIndex;
            } else if (shuffling && playList.size() > 1) {
                do {
                    index = random.nextInt(playList.size());
                } while (index == currentIndex);
            } else {
                index = nextIndex();
            }
            if (index < 0) {
                // At the end, stop also empties the play list.
                stop();
                return;
            }
            playItem(index);
        }

        @Override
        public void previous(boolean fromUser) {
            if (playList.isEmpty()) {
                return;
            }
            int index = previousIndex();
            // At the start without REPEAT_ALL, the first item starts again.
            playItem(index < 0 ? 0 : index);
        }

        @Override
        public void shuffle() {
            shuffling = !shuffling;
            notifyUpdate();
        }

        @Override
        public boolean isShuffling() {
            return shuffling;
        }

        @Override
        public int getRepeatType() {
            return repeatType;
        }

        @Override
        public void setRepeatType(int type) {
            // type is stored as given. Values other than REPEAT_ONCE and REPEAT_ALL repeat
            // nothing.
            repeatType = type;
            notifyUpdate();
        }

        @Override
        public void setTime(int time) {
            if (currentRenderer != null) {
                final RendererPlayback output = currentRenderer;
                rendererThread.execute(() -> output.seek(time));
                commandsSent++;
                // Set at once so the seek bar does not jump back; the next poll replaces it.
                rendererTime = time;
            } else if (mediaPlayer != null && prepared) {
                // A seek before preparation ends is dropped.
                mediaPlayer.seekTo(time);
            }
        }

        /** Position of the current item in ms. */
        @Override
        public int getTime() {
            if (currentRenderer != null) {
                return rendererTime;
            }
            return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        /** Length of the current item in ms, from the player once it knows, else from the item. */
        @Override
        public int getLength() {
            if (currentRenderer == null && mediaPlayer != null && prepared) {
                return mediaPlayer.getDuration();
            }
            MediaCategory item = currentItem();
            return item != null ? (int) item.duration : 0;
        }

        @Override
        public boolean isPlaying() {
            if (currentRenderer != null) {
                return rendererPlaying;
            }
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        }

        @Override
        public boolean hasMedia() {
            return currentItem() != null;
        }

        @Override
        public boolean hasNext() {
            return nextIndex() >= 0;
        }

        @Override
        public boolean hasPrevious() {
            return previousIndex() >= 0;
        }

        @Override
        public int getCurrentIndex() {
            return currentIndex;
        }

        /** Only moves the current index, as the photo viewer pages; nothing starts. */
        @Override
        public void setCurrentIndex(int idx) {
            // idx is not checked. An index out of range leaves no current item, so hasMedia() is
            // false.
            currentIndex = idx;
        }

        /**
         * Makes index the current item and shows it on the widget, the notification and the
         * callbacks without playing it.
         */
        @Override
        public void showWithoutParse(int index) {
            if (index < 0 || index >= playList.size()) {
                return;
            }
            currentIndex = index;
            metadataChanged();
        }

        /** 1 video, 2 audio, 3 image; 0 when nothing is loaded. */
        @Override
        public int getCurrentMediaType() {
            MediaCategory item = currentItem();
            return item != null ? item.mediaType : 0;
        }

        /** The current item's source type; 0 when nothing is loaded. */
        @Override
        public int getCurrentMediaSourceType() {
            MediaCategory item = currentItem();
            return item != null ? item.mediaSourceType : 0;
        }

        @Override
        public String getTitle() {
            MediaCategory item = currentItem();
            return item != null ? item.title : null;
        }

        @Override
        public String getTitlePrev() {
            MediaCategory item = itemAt(previousIndex());
            return item != null ? item.title : null;
        }

        @Override
        public String getTitleNext() {
            MediaCategory item = itemAt(nextIndex());
            return item != null ? item.title : null;
        }

        @Override
        public String getArtist() {
            MediaCategory item = currentItem();
            return item != null ? item.artist : null;
        }

        @Override
        public String getArtistPrev() {
            MediaCategory item = itemAt(previousIndex());
            return item != null ? item.artist : null;
        }

        @Override
        public String getArtistNext() {
            MediaCategory item = itemAt(nextIndex());
            return item != null ? item.artist : null;
        }

        @Override
        public String getAlbum() {
            MediaCategory item = currentItem();
            return item != null ? item.album : null;
        }

        @Override
        public String getGenre() {
            MediaCategory item = currentItem();
            return item != null ? item.genre : null;
        }

        @Override
        public Bitmap getCover() {
            return coverOf(currentItem());
        }

        @Override
        public Bitmap getCoverPrev() {
            return coverOf(itemAt(previousIndex()));
        }

        @Override
        public Bitmap getCoverNext() {
            return coverOf(itemAt(nextIndex()));
        }

        @Override
        public void showNotification() {
            MultimediaService.this.showNotification();
        }

        @Override
        public void hideNotification() {
            MultimediaService.this.hideNotification();
        }

        @Override
        public void detectHeadset(boolean detect) {
            detectHeadset = detect;
        }

        /**
         * The play state that remote controls show (RemoteControlClient.PLAYSTATE_*), set by the
         * screen that drives a cast device: the widget's play button follows it.
         */
        @Override
        public void setRemoteControlPlayState(int state) {
            Intent intent = new Intent(ACTION_WIDGET_PLAYSTATE);
            intent.setPackage(AirAppWidgetProvider.AIR_PACKAGE);
            // Only PLAYING shows as playing on the widget; every other state shows as paused.
            intent.putExtra("isPlaying", state == RemoteControlClient.PLAYSTATE_PLAYING);
            sendBroadcast(intent);
        }
    }
}
