/*
 * Stands in for the multimedia service in binder tests. Only the play list calls do anything:
 * loadPlayList keeps what arrives and getPlayList hands it back, so a test can send a list through
 * a proxy and read both what the stub received and what comes back. Every other method does
 * nothing and returns null, 0 or false.
 */
package app.service.proxy;

import android.graphics.Bitmap;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.IMultimediaService;
import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;

import java.util.List;

/** A multimedia-service binder for tests: keeps the play list it is sent and hands it back. */
public class FakeMultimediaService extends IMultimediaService.Stub {
    /**
     * Holds the list as unparcelled on the stub side, so it is a separate list from the one the
     * caller passed to the proxy. It is null until loadPlayList is called.
     */
    public List<MediaCategory> playList;

    /**
     * The start index and the play flag are ignored; only the list is kept, replacing any earlier
     * one.
     */
    @Override public void loadPlayList(List<MediaCategory> infos, int i, boolean play) { playList = infos; }
    /**
     * Returns the same list that loadPlayList stored, so a round trip through the proxy parcels it
     * a second time on the way back.
     */
    @Override public List<MediaCategory> getPlayList() { return playList; }

    /**
     * Callbacks are dropped, so no test gets updates from this fake.
     */
    @Override public void addMediaCallback(IMultimediaServiceCallback callback) { }
    @Override public void append(List<MediaCategory> medias) { }
    @Override public void detectHeadset(boolean detect) { }
    @Override public String getAlbum() { return null; }
    @Override public String getArtist() { return null; }
    @Override public String getArtistNext() { return null; }
    @Override public String getArtistPrev() { return null; }
    @Override public Bitmap getCover() { return null; }
    @Override public Bitmap getCoverNext() { return null; }
    @Override public Bitmap getCoverPrev() { return null; }
    /**
     * Queries like this one return fixed defaults and do not follow the stored play list.
     */
    @Override public int getCurrentIndex() { return 0; }
    @Override public String getCurrentMediaLocation() { return null; }
    @Override public int getCurrentMediaSourceType() { return 0; }
    @Override public int getCurrentMediaType() { return 0; }
    @Override public String getGenre() { return null; }
    @Override public int getLength() { return 0; }
    @Override public List<String> getMediaLocations() { return null; }
    @Override public int getRepeatType() { return 0; }
    @Override public int getTime() { return 0; }
    @Override public String getTitle() { return null; }
    @Override public String getTitleNext() { return null; }
    @Override public String getTitlePrev() { return null; }
    /**
     * hasMedia stays false even after loadPlayList has been called.
     */
    @Override public boolean hasMedia() { return false; }
    @Override public boolean hasNext() { return false; }
    @Override public boolean hasPrevious() { return false; }
    @Override public void hideNotification() { }
    @Override public void insertItem(MediaCategory item, int idx) { }
    @Override public boolean isPlaying() { return false; }
    @Override public boolean isShuffling() { return false; }
    @Override public void moveItem(int from, int to) { }
    @Override public void next(boolean z) { }
    @Override public void pause() { }
    @Override public void play() { }
    @Override public void playIndex(int idx) { }
    @Override public void previous(boolean z) { }
    @Override public void remove(int idx) { }
    @Override public void removeLocation(String loc) { }
    @Override public void removeMediaCallback(IMultimediaServiceCallback callback) { }
    @Override public void setCurrentIndex(int idx) { }
    @Override public void setRemoteControlPlayState(int state) { }
    @Override public void setRepeatType(int repeatType) { }
    @Override public void setTime(int time) { }
    @Override public void showNotification() { }
    @Override public void showWithoutParse(int index) { }
    @Override public void shuffle() { }
    @Override public void stop() { }
}
