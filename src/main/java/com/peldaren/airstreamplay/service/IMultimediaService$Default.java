package com.peldaren.airstreamplay.service;

import android.graphics.Bitmap;
import android.os.IBinder;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import java.util.List;

/**
 * No-op implementation. Void methods do nothing, and getters return null, 0 or false. Callers that
 * use it as a fallback must accept null lists, strings and bitmaps, and 0 for indexes and lengths.
 */
public class IMultimediaService$Default implements IMultimediaService {
    @Override
    public void addMediaCallback(IMultimediaServiceCallback iMultimediaServiceCallback) {
    }

    @Override
    public void removeMediaCallback(IMultimediaServiceCallback iMultimediaServiceCallback) {
    }

    @Override
    public void setRemoteControlPlayState(int state) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void next(boolean fromUser) {
    }

    @Override
    public void previous(boolean fromUser) {
    }

    @Override
    public void shuffle() {
    }

    @Override
    public void showNotification() {
    }

    @Override
    public void hideNotification() {
    }

    @Override
    public void setTime(int progress) {
    }

    @Override
    public List<MediaCategory> getPlayList() {
        // A null list here is sent as "no list", not as an empty one. Remote callers may therefore
        // see null.
        return null;
    }

    @Override
    public void loadPlayList(List<MediaCategory> infoList, int index, boolean quietly) {
    }

    @Override
    public void append(List<MediaCategory> medias) {
    }

    @Override
    public void insertItem(MediaCategory medias, int position) {
    }

    @Override
    public void moveItem(int from, int to) {
    }

    @Override
    public void remove(int position) {
    }

    @Override
    public void removeLocation(String location) {
    }

    @Override
    public List<String> getMediaLocations() {
        return null;
    }

    @Override
    public String getCurrentMediaLocation() {
        return null;
    }

    @Override
    public void setCurrentIndex(int index) {
    }

    @Override
    public int getCurrentIndex() {
        // A return of 0 cannot be told apart from a real first index.
        return 0;
    }

    @Override
    public int getCurrentMediaType() {
        return 0;
    }

    @Override
    public int getCurrentMediaSourceType() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // All state queries report false, so a caller treats this implementation as idle with no
        // media.
        return false;
    }

    @Override
    public boolean isShuffling() {
        return false;
    }

    @Override
    public int getRepeatType() {
        return 0;
    }

    @Override
    public void setRepeatType(int repeatType) {
    }

    @Override
    public boolean hasMedia() {
        return false;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTitlePrev() {
        return null;
    }

    @Override
    public String getTitleNext() {
        return null;
    }

    @Override
    public String getArtist() {
        return null;
    }

    @Override
    public String getArtistPrev() {
        return null;
    }

    @Override
    public String getArtistNext() {
        return null;
    }

    @Override
    public String getAlbum() {
        return null;
    }

    @Override
    public String getGenre() {
        return null;
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public Bitmap getCover() {
        return null;
    }

    @Override
    public Bitmap getCoverPrev() {
        return null;
    }

    @Override
    public Bitmap getCoverNext() {
        return null;
    }

    @Override
    public void detectHeadset(boolean headset) {
    }

    @Override
    public void showWithoutParse(int url) {
    }

    @Override
    public void playIndex(int index) {
    }

    /**
     * Has no binder. It cannot be passed across processes or registered as a remote endpoint.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
