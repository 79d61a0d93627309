package com.peldaren.airstreamplay.service;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import java.util.List;

/**
 * Binder interface to the multimedia playback service. Each method here has a fixed transaction
 * code in IMultimediaService$Stub, and the code, not the order of declaration, identifies the call
 * across processes. Adding a method means adding a code on both the stub and the proxy side.
 */
public interface IMultimediaService extends IInterface {
    void addMediaCallback(IMultimediaServiceCallback iMultimediaServiceCallback) throws RemoteException;

    void append(List<MediaCategory> medias) throws  RemoteException;

    void detectHeadset(boolean detect) throws RemoteException;

    String getAlbum() throws RemoteException;

    String getArtist() throws RemoteException;

    String getArtistNext() throws RemoteException;

    String getArtistPrev() throws RemoteException;

    Bitmap getCover() throws RemoteException;

    Bitmap getCoverNext() throws RemoteException;

    Bitmap getCoverPrev() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    String getCurrentMediaLocation() throws RemoteException;

    int getCurrentMediaSourceType() throws RemoteException;

    int getCurrentMediaType() throws RemoteException;

    String getGenre() throws RemoteException;

    int getLength() throws RemoteException;

    List<String> getMediaLocations() throws RemoteException;

    List<MediaCategory> getPlayList() throws RemoteException;

    int getRepeatType() throws RemoteException;

    int getTime() throws RemoteException;

    String getTitle() throws RemoteException;

    String getTitleNext() throws RemoteException;

    String getTitlePrev() throws RemoteException;

    boolean hasMedia() throws RemoteException;

    boolean hasNext() throws RemoteException;

    boolean hasPrevious() throws RemoteException;

    void hideNotification() throws RemoteException;

    /**
     * The item is sent with a presence flag, so a null item reaches the service as null. idx is
     * passed through unchecked.
     */
    void insertItem(MediaCategory iId, int idx) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isShuffling() throws RemoteException;

    /**
     * Arguments are read in the order list, index, flag. The proxy must write them in that same
     * order.
     */
    void loadPlayList(List<MediaCategory> infos, int i, boolean play) throws RemoteException;

    void moveItem(int from, int to) throws RemoteException;

    /**
     * The boolean travels as an int, where any nonzero value means true.
     */
    void next(boolean z) throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void playIndex(int idx) throws RemoteException;

    void previous(boolean z) throws RemoteException;

    void remove(int idx) throws RemoteException;

    void removeLocation(String loc) throws RemoteException;

    void removeMediaCallback(IMultimediaServiceCallback iMultimediaServiceCallback) throws RemoteException;

    void setCurrentIndex(int idx) throws RemoteException;

    void setRemoteControlPlayState(int state) throws RemoteException;

    void setRepeatType(int repeatType) throws RemoteException;

    void setTime(int time) throws RemoteException;

    void showNotification() throws RemoteException;

    void showWithoutParse(int index) throws RemoteException;

    void shuffle() throws RemoteException;

    void stop() throws RemoteException;
}
