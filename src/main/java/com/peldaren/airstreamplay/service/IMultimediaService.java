/*
 * Defines the cross-process contract for a media playback service: playback commands, playlist
 * editing, metadata and cover bitmaps for the current and neighbouring entries, and registration
 * of IMultimediaServiceCallback listeners. A client turns an IBinder into this interface through
 * Stub.asInterface. That gives the service object itself when both sides share a process, and a
 * MultimediaServiceProxy otherwise. On the service side, Stub.onTransact reads each incoming
 * Parcel in a fixed order per transaction code, calls the matching abstract method, and writes a
 * reply that starts with the no-exception header. Default gives inert answers for every method,
 * and Stub keeps a process-wide default implementation in a static field on MultimediaServiceProxy
 * that setDefaultImpl fills only while it is still null.
 */
package com.peldaren.airstreamplay.service;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;

import java.util.List;
import android.os.IBinder;
import android.os.Binder;
import android.os.Parcel;
import app.service.proxy.MultimediaServiceProxy;

/**
 * Binder interface to the multimedia playback service. Each method here has a fixed transaction
 * code in IMultimediaService.Stub, and the code, not the order of declaration, identifies the call
 * across processes. Adding a method means adding a code on both the stub and the proxy side.
 */
public interface IMultimediaService extends IInterface {
    /**
     * The callback travels as a binder and is rebuilt through
     * IMultimediaServiceCallback.Stub.asInterface on the service side, so a listener in another
     * process is reached through a proxy rather than directly.
     */
    void addMediaCallback(IMultimediaServiceCallback iMultimediaServiceCallback) throws RemoteException;

    /**
     * Across processes the list is sent as typed MediaCategory parcelables and rebuilt with
     * MediaCategory.CREATOR, so the service receives new objects, not the caller's instances.
     */
    void append(List<MediaCategory> medias) throws  RemoteException;

    void detectHeadset(boolean detect) throws RemoteException;

    String getAlbum() throws RemoteException;

    String getArtist() throws RemoteException;

    String getArtistNext() throws RemoteException;

    String getArtistPrev() throws RemoteException;

    /**
     * Crosses the boundary as a presence flag followed by the bitmap, so null is a valid answer
     * that callers must handle.
     */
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
     * The item may be null: the stub reads a presence flag first and passes null when that flag is
     * 0.
     */
    void insertItem(MediaCategory iId, int idx) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isShuffling() throws RemoteException;

    /**
     * Arguments cross in declaration order: the list, then the int, then the boolean encoded as an
     * int where any nonzero value means true.
     */
    void loadPlayList(List<MediaCategory> infos, int i, boolean play) throws RemoteException;

    void moveItem(int from, int to) throws RemoteException;

    /**
     * The boolean crosses as an int and the stub treats any nonzero value as true; previous and
     * detectHeadset follow the same rule.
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

    /**
     * Inert implementation. Every command does nothing, object getters return null, int getters
     * return 0 and boolean getters return false, so a caller holding it sees no media and no
     * playback rather than an exception.
     */
    public static class Default implements IMultimediaService {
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
         * Returns null because no Binder stands behind this object, so there is nothing to hand to
         * another process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base class. A subclass implements the interface methods and is itself the
     * Binder that clients talk to. The constructor registers it under DESCRIPTOR so that
     * same-process lookups find it directly.
     */
    public static abstract class Stub extends Binder implements IMultimediaService {
        /**
         * Interface token. Callers write it at the head of each request, enforceInterface checks
         * it on arrival, and the INTERFACE_TRANSACTION reply returns it. Changing it breaks every
         * client built against the old value.
         */
        private static final String DESCRIPTOR = "com.peldaren.airstreamplay.service.IMultimediaService";
        /**
         * The codes cover 1 to 48, each used once, grouped by kind of call rather than by the
         * alphabetical order of these constants; a new method needs an unused code.
         */
        static final int TRANSACTION_addMediaCallback = 1;
        static final int TRANSACTION_append = 15;
        static final int TRANSACTION_detectHeadset = 46;
        static final int TRANSACTION_getAlbum = 39;
        static final int TRANSACTION_getArtist = 36;
        static final int TRANSACTION_getArtistNext = 38;
        static final int TRANSACTION_getArtistPrev = 37;
        static final int TRANSACTION_getCover = 43;
        static final int TRANSACTION_getCoverNext = 45;
        static final int TRANSACTION_getCoverPrev = 44;
        static final int TRANSACTION_getCurrentIndex = 23;
        static final int TRANSACTION_getCurrentMediaLocation = 21;
        static final int TRANSACTION_getCurrentMediaSourceType = 25;
        static final int TRANSACTION_getCurrentMediaType = 24;
        static final int TRANSACTION_getGenre = 40;
        static final int TRANSACTION_getLength = 42;
        static final int TRANSACTION_getMediaLocations = 20;
        static final int TRANSACTION_getPlayList = 13;
        static final int TRANSACTION_getRepeatType = 28;
        static final int TRANSACTION_getTime = 41;
        static final int TRANSACTION_getTitle = 33;
        static final int TRANSACTION_getTitleNext = 35;
        static final int TRANSACTION_getTitlePrev = 34;
        static final int TRANSACTION_hasMedia = 30;
        static final int TRANSACTION_hasNext = 31;
        static final int TRANSACTION_hasPrevious = 32;
        static final int TRANSACTION_hideNotification = 11;
        static final int TRANSACTION_insertItem = 16;
        static final int TRANSACTION_isPlaying = 26;
        static final int TRANSACTION_isShuffling = 27;
        static final int TRANSACTION_loadPlayList = 14;
        static final int TRANSACTION_moveItem = 17;
        static final int TRANSACTION_next = 7;
        static final int TRANSACTION_pause = 5;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_playIndex = 48;
        static final int TRANSACTION_previous = 8;
        static final int TRANSACTION_remove = 18;
        static final int TRANSACTION_removeLocation = 19;
        static final int TRANSACTION_removeMediaCallback = 2;
        static final int TRANSACTION_setCurrentIndex = 22;
        static final int TRANSACTION_setRemoteControlPlayState = 3;
        static final int TRANSACTION_setRepeatType = 29;
        static final int TRANSACTION_setTime = 12;
        static final int TRANSACTION_showNotification = 10;
        static final int TRANSACTION_showWithoutParse = 47;
        static final int TRANSACTION_shuffle = 9;
        static final int TRANSACTION_stop = 6;

        /**
         * The stub is its own binder, which is what lets asInterface find it through
         * queryLocalInterface in the same process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads the shared static slot on MultimediaServiceProxy, which stays null unless an
         * implementation has been stored there.
         */
        public static IMultimediaService getDefaultImpl() {
            return MultimediaServiceProxy.defaultImpl;
        }

        /**
         * Write-once guard. After a successful call, any further call throws
         * IllegalStateException, even with null. A null impl on the first call is refused with
         * false and leaves the slot empty. Example: setDefaultImpl(a) returns true, then
         * setDefaultImpl(b) throws and a stays in place.
         */
        public static boolean setDefaultImpl(IMultimediaService impl) {
            if (MultimediaServiceProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                MultimediaServiceProxy.defaultImpl = impl;
                return true;
            }
        }

        /**
         * attachInterface ties DESCRIPTOR to this object so queryLocalInterface on it returns the
         * object. Without it every in-process caller would get a proxy and marshal each call
         * through Parcels.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process registered under DESCRIPTOR gives
         * the implementing object itself. Any other binder is wrapped in a MultimediaServiceProxy,
         * and a new one is created on every call.
         */
        public static IMultimediaService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check means an object registered under this descriptor that does not
            // implement the interface is wrapped in a proxy rather than cast.
            if ((iin instanceof IMultimediaService)) {
                return (IMultimediaService) iin;
            }
            return new MultimediaServiceProxy(obj);
        }

        /**
         * Dispatches one incoming call. For each code it handles, it first checks the interface
         * token, then reads arguments in the order the sender wrote them, invokes the method, and
         * writes the no-exception header before any result. Returning true tells Binder the code
         * was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks only for the descriptor and is answered in the else
            // branch without a token check.
            if (code != INTERFACE_TRANSACTION) {
                // Shared by every case with a boolean argument. It starts false on each call and
                // becomes true only when the incoming int is nonzero: 1 or -1 both give true, and
                // 0 gives false.
                boolean _arg0 = false;
                switch (code) {
                    // Cases 1, 2, 15 and 29 use literal numbers equal to
                    // TRANSACTION_addMediaCallback, TRANSACTION_removeMediaCallback,
                    // TRANSACTION_append and TRANSACTION_setRepeatType, so renumbering one of
                    // those constants also means changing its case here.
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        // A null binder in the parcel yields a null callback, because asInterface
                        // returns null for null.
                        addMediaCallback(IMultimediaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        removeMediaCallback(IMultimediaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setRemoteControlPlayState /*3*/:
                        data.enforceInterface(DESCRIPTOR);
                        setRemoteControlPlayState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_play /*4*/:
                        data.enforceInterface(DESCRIPTOR);
                        play();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_pause /*5*/:
                        data.enforceInterface(DESCRIPTOR);
                        pause();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_stop /*6*/:
                        data.enforceInterface(DESCRIPTOR);
                        stop();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_next /*7*/:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg0 = true;
                        }
                        next(_arg0);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_previous /*8*/:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            _arg0 = true;
                        }
                        previous(_arg0);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_shuffle /*9*/:
                        data.enforceInterface(DESCRIPTOR);
                        shuffle();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_showNotification /*10*/:
                        data.enforceInterface(DESCRIPTOR);
                        showNotification();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_hideNotification /*11*/:
                        data.enforceInterface(DESCRIPTOR);
                        hideNotification();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setTime /*12*/:
                        data.enforceInterface(DESCRIPTOR);
                        setTime(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getPlayList /*13*/:
                        data.enforceInterface(DESCRIPTOR);
                        List<MediaCategory> _result = getPlayList();
                        // The reply carries the exception header first and the list second, so
                        // whoever reads the reply must consume them in that order.
                        reply.writeNoException();
                        // writeTypedList writes the element count followed by each MediaCategory,
                        // or a -1 count when the list is null.
                        reply.writeTypedList(_result);
                        return true;
                    case TRANSACTION_loadPlayList /*14*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The read order has to match the sender exactly: typed list first, then
                        // the index int, then the boolean flag as an int. Swapping any two reads
                        // would shift every value after it.
                        List arg0 = data.createTypedArrayList(MediaCategory.CREATOR);
                        int _arg1 = data.readInt();
                        if (data.readInt() != 0) {
                            _arg0 = true;
                        }
                        loadPlayList(arg0, _arg1, _arg0);
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface(DESCRIPTOR);
                        append(data.createTypedArrayList(MediaCategory.CREATOR));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_insertItem /*16*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the presence flag and the
                        // MediaCategory body are consumed before the index int. A 0 flag skips the
                        // body and passes null.
                        insertItem(data.readInt() != 0 ? (MediaCategory) MediaCategory.CREATOR.createFromParcel(data) : null, data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_moveItem /*17*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Left-to-right evaluation makes the first int read the from position and
                        // the second the to position.
                        moveItem(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_remove /*18*/:
                        data.enforceInterface(DESCRIPTOR);
                        remove(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeLocation /*19*/:
                        data.enforceInterface(DESCRIPTOR);
                        removeLocation(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getMediaLocations /*20*/:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> _result2 = getMediaLocations();
                        reply.writeNoException();
                        reply.writeStringList(_result2);
                        return true;
                    case TRANSACTION_getCurrentMediaLocation /*21*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result3 = getCurrentMediaLocation();
                        reply.writeNoException();
                        reply.writeString(_result3);
                        return true;
                    case TRANSACTION_setCurrentIndex /*22*/:
                        data.enforceInterface(DESCRIPTOR);
                        setCurrentIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getCurrentIndex /*23*/:
                        data.enforceInterface(DESCRIPTOR);
                        int _result4 = getCurrentIndex();
                        reply.writeNoException();
                        reply.writeInt(_result4);
                        return true;
                    case TRANSACTION_getCurrentMediaType /*24*/:
                        data.enforceInterface(DESCRIPTOR);
                        int _result5 = getCurrentMediaType();
                        reply.writeNoException();
                        reply.writeInt(_result5);
                        return true;
                    case TRANSACTION_getCurrentMediaSourceType /*25*/:
                        data.enforceInterface(DESCRIPTOR);
                        int _result6 = getCurrentMediaSourceType();
                        reply.writeNoException();
                        reply.writeInt(_result6);
                        return true;
                    case TRANSACTION_isPlaying /*26*/:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result7 = isPlaying();
                        reply.writeNoException();
                        // Booleans go back as the ints 1 or 0, mirroring how boolean arguments
                        // arrive.
                        reply.writeInt(_result7 ? 1 : 0);
                        return true;
                    case TRANSACTION_isShuffling /*27*/:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result8 = isShuffling();
                        reply.writeNoException();
                        reply.writeInt(_result8 ? 1 : 0);
                        return true;
                    case TRANSACTION_getRepeatType /*28*/:
                        data.enforceInterface(DESCRIPTOR);
                        int _result9 = getRepeatType();
                        reply.writeNoException();
                        reply.writeInt(_result9);
                        return true;
                    case 29:
                        data.enforceInterface(DESCRIPTOR);
                        setRepeatType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_hasMedia /*30*/:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result10 = hasMedia();
                        reply.writeNoException();
                        reply.writeInt(_result10 ? 1 : 0);
                        return true;
                    case TRANSACTION_hasNext /*31*/:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result11 = hasNext();
                        reply.writeNoException();
                        reply.writeInt(_result11 ? 1 : 0);
                        return true;
                    case TRANSACTION_hasPrevious /*32*/:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result12 = hasPrevious();
                        reply.writeNoException();
                        reply.writeInt(_result12 ? 1 : 0);
                        return true;
                    case TRANSACTION_getTitle /*33*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result13 = getTitle();
                        reply.writeNoException();
                        reply.writeString(_result13);
                        return true;
                    case TRANSACTION_getTitlePrev /*34*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result14 = getTitlePrev();
                        reply.writeNoException();
                        reply.writeString(_result14);
                        return true;
                    case TRANSACTION_getTitleNext /*35*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result15 = getTitleNext();
                        reply.writeNoException();
                        reply.writeString(_result15);
                        return true;
                    case TRANSACTION_getArtist /*36*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result16 = getArtist();
                        reply.writeNoException();
                        reply.writeString(_result16);
                        return true;
                    case TRANSACTION_getArtistPrev /*37*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result17 = getArtistPrev();
                        reply.writeNoException();
                        reply.writeString(_result17);
                        return true;
                    case TRANSACTION_getArtistNext /*38*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result18 = getArtistNext();
                        reply.writeNoException();
                        reply.writeString(_result18);
                        return true;
                    case TRANSACTION_getAlbum /*39*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result19 = getAlbum();
                        reply.writeNoException();
                        reply.writeString(_result19);
                        return true;
                    case TRANSACTION_getGenre /*40*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result20 = getGenre();
                        reply.writeNoException();
                        reply.writeString(_result20);
                        return true;
                    case TRANSACTION_getTime /*41*/:
                        data.enforceInterface(DESCRIPTOR);
                        int _result21 = getTime();
                        reply.writeNoException();
                        reply.writeInt(_result21);
                        return true;
                    case TRANSACTION_getLength /*42*/:
                        data.enforceInterface(DESCRIPTOR);
                        int _result22 = getLength();
                        reply.writeNoException();
                        reply.writeInt(_result22);
                        return true;
                    case TRANSACTION_getCover /*43*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _result23 = getCover();
                        reply.writeNoException();
                        // A presence flag precedes the bitmap: 1 followed by the bitmap data, or
                        // just 0 when there is no cover. The reader must check the flag before
                        // building a Bitmap.
                        if (_result23 != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                            // bitmap as written as a return value.
                            _result23.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // getCoverPrev here and getCoverNext below use the same flag-then-bitmap
                    // layout as getCover.
                    case TRANSACTION_getCoverPrev /*44*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _result24 = getCoverPrev();
                        reply.writeNoException();
                        if (_result24 != null) {
                            reply.writeInt(1);
                            _result24.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_getCoverNext /*45*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _result25 = getCoverNext();
                        reply.writeNoException();
                        if (_result25 != null) {
                            reply.writeInt(1);
                            _result25.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_detectHeadset /*46*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Only one case runs per call and each one returns, so _arg0 is still
                        // false here unless this int is nonzero.
                        if (data.readInt() != 0) {
                            _arg0 = true;
                        }
                        detectHeadset(_arg0);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_showWithoutParse /*47*/:
                        data.enforceInterface(DESCRIPTOR);
                        showWithoutParse(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_playIndex /*48*/:
                        data.enforceInterface(DESCRIPTOR);
                        playIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    // Codes not listed go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers the interface query with the descriptor alone; no exception header is
                // written for this code.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
