/*
 * Forwards each call on a media-service interface across a Binder to another process: every method
 * writes an interface token and its arguments into a request Parcel, calls transact with a
 * method-specific code, then reads any exception and the result from the reply Parcel. Each of the
 * 48 transacting methods uses its own code, and together they cover 1 through 48 once each. These
 * codes and the order of writes and reads must match the receiving stub exactly. If transact
 * returns false and the stub's default implementation is set, the call is handed to that object
 * instead of reading the reply. Both Parcels are recycled in a finally block on every path.
 */
package app.service.proxy;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.IMultimediaService;
import com.peldaren.airstreamplay.service.IMultimediaServiceCallback;

import java.util.List;

/**
 * Client-side proxy that wraps one IBinder and turns interface calls into synchronous transactions
 * on it; it holds no state besides that binder.
 */
public class MultimediaServiceProxy implements IMultimediaService {
    public static IMultimediaService defaultImpl;
    /**
     * Binder of the remote service; every transaction goes through it, and it is public, so
     * reassigning it sends later calls to a different object.
     */
    public IBinder remote;

    /**
     * Stores the binder as given with no check, so a null binder only fails later, on the first
     * transact call.
     */
    public MultimediaServiceProxy(IBinder obj) {
        this.remote = obj;
    }

    /**
     * Sends code 21 with only the token and reads one String back, which may be null if the
     * service wrote null.
     */
    @Override
    public String getCurrentMediaLocation() throws RemoteException {
        // The first Parcel is the request and the second is the reply; both come from the platform
        // pool and must be recycled once the call ends.
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            // The same local first holds the interface descriptor and later the result; the
            // receiver checks this token with enforceInterface before reading arguments.
            String str = "com.peldaren.airstreamplay.service.IMultimediaService";
            parcel.writeInterfaceToken(str);
            // Flag 0 makes the call block until the service replies; a false result means the
            // receiver did not handle the code, and only then is the default implementation
            // consulted.
            if (!this.remote.transact(21, parcel, parcel2, 0)) {
                // When no default implementation is set, control falls through to reading the
                // reply as if the call had succeeded.
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    str = IMultimediaService.Stub.getDefaultImpl().getCurrentMediaLocation();
                    return str;
                }
            }
            // Must come before reading the result, because the reply starts with an exception
            // header; a service-side exception is rethrown here in this thread.
            parcel2.readException();
            // Reads the payload at the position right after the exception header.
            str = parcel2.readString();
            return str;
        } finally {
            // Runs on the normal, fallback and exception paths alike, so neither Parcel stays out
            // of the pool.
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 25 and reads back a single int; the meaning of the value is up to the service.
     */
    @Override
    public int getCurrentMediaSourceType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // Code 25 here versus 24 in the next method; swapping them would return the other
            // value without any error.
            if (!this.remote.transact(25, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    int currentMediaSourceType = IMultimediaService.Stub.getDefaultImpl().getCurrentMediaSourceType();
                    return currentMediaSourceType;
                }
            }
            parcel2.readException();
            // An int is read straight after the exception header; if the service wrote nothing,
            // this yields 0 instead of failing.
            int readInt = parcel2.readInt();
            return readInt;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 24 and reads back one int, following the same path as the method above.
     */
    @Override
    public int getCurrentMediaType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(24, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    int currentMediaType = IMultimediaService.Stub.getDefaultImpl().getCurrentMediaType();
                    return currentMediaType;
                }
            }
            parcel2.readException();
            int readInt = parcel2.readInt();
            return readInt;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 30 and decodes an int reply as a boolean.
     */
    @Override
    public boolean hasMedia() throws RemoteException {
        // Starts false so that only a nonzero reply flips it; the fallback branch overwrites it
        // with the default implementation's answer.
        boolean z = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(30, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    z = IMultimediaService.Stub.getDefaultImpl().hasMedia();
                    return z;
                }
            }
            parcel2.readException();
            // Booleans travel as ints: 0 gives false, while 1 or any other nonzero value, such as
            // 5, gives true.
            if (parcel2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 20 and rebuilds a list of Strings from the reply.
     */
    @Override
    public List<String> getMediaLocations() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(20, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    List mediaLocations = IMultimediaService.Stub.getDefaultImpl().getMediaLocations();
                    return mediaLocations;
                }
            }
            parcel2.readException();
            // Reads a length-prefixed String list into a new ArrayList, so the caller gets a fresh
            // list, not a view shared with the service.
            List createStringArrayList = parcel2.createStringArrayList();
            return createStringArrayList;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 13 and rebuilds a list of MediaCategory objects from the reply.
     */
    @Override
    public List<MediaCategory> getPlayList() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(13, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    List playList = IMultimediaService.Stub.getDefaultImpl().getPlayList();
                    return playList;
                }
            }
            parcel2.readException();
            // Each element is rebuilt with MediaCategory.CREATOR, so its read order must mirror
            // MediaCategory.writeToParcel on the service side.
            List createTypedArrayList = parcel2.createTypedArrayList(MediaCategory.CREATOR);
            return createTypedArrayList;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 1 carrying the callback as a binder, so the service can later call back into this
     * process through it.
     */
    @Override
    public void addMediaCallback(IMultimediaServiceCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // A strong binder reference is written rather than the object itself, and a null
            // callback is sent as a null binder, so the service gets null, not an error raised
            // here.
            parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (!this.remote.transact(1, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().addMediaCallback(callback);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 46 with one boolean argument encoded as an int.
     */
    @Override
    public void detectHeadset(boolean detectLineIn) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // Encodes true as 1 and false as 0; the receiving stub must read an int at this
            // position.
            parcel.writeInt(detectLineIn ? 1 : 0);
            if (!this.remote.transact(46, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().detectHeadset(detectLineIn);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 39 and returns the String from the reply.
     */
    @Override
    public String getAlbum() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(39, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String album = IMultimediaService.Stub.getDefaultImpl().getAlbum();
                    return album;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 36 and returns the String from the reply.
     */
    @Override
    public String getArtist() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(36, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String artist = IMultimediaService.Stub.getDefaultImpl().getArtist();
                    return artist;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 38; it pairs with code 37 in the next method, and mixing them up would swap the
     * two results silently.
     */
    @Override
    public String getArtistNext() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(38, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String artistNext = IMultimediaService.Stub.getDefaultImpl().getArtistNext();
                    return artistNext;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 37 and returns the String from the reply.
     */
    @Override
    public String getArtistPrev() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(37, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String artistPrev = IMultimediaService.Stub.getDefaultImpl().getArtistPrev();
                    return artistPrev;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 43 and reads back an optional Bitmap.
     */
    @Override
    public Bitmap getCover() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(43, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    Bitmap cover = IMultimediaService.Stub.getDefaultImpl().getCover();
                    return cover;
                }
            }
            parcel2.readException();
            // A leading int marks presence: 0 gives null without reading further, while a nonzero
            // value means a Bitmap follows and is rebuilt by Bitmap.CREATOR.
            Bitmap createFromParcel = parcel2.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(parcel2) : null;
            return createFromParcel;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 45 and decodes the reply with the same presence-flag-then-Bitmap layout as
     * getCover.
     */
    @Override
    public Bitmap getCoverNext() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(45, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    Bitmap coverNext = IMultimediaService.Stub.getDefaultImpl().getCoverNext();
                    return coverNext;
                }
            }
            parcel2.readException();
            Bitmap createFromParcel = parcel2.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(parcel2) : null;
            return createFromParcel;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 44 and uses the same flagged Bitmap decoding as the two methods above.
     */
    @Override
    public Bitmap getCoverPrev() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(44, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    Bitmap coverPrev = IMultimediaService.Stub.getDefaultImpl().getCoverPrev();
                    return coverPrev;
                }
            }
            parcel2.readException();
            Bitmap createFromParcel = parcel2.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(parcel2) : null;
            return createFromParcel;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 23 and returns the int from the reply; it is the read counterpart of
     * setCurrentIndex, which uses code 22.
     */
    @Override
    public int getCurrentIndex() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(23, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    int currentIndex = IMultimediaService.Stub.getDefaultImpl().getCurrentIndex();
                    return currentIndex;
                }
            }
            parcel2.readException();
            int readInt = parcel2.readInt();
            return readInt;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 42 and returns the int from the reply.
     */
    @Override
    public int getLength() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(42, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    int length = IMultimediaService.Stub.getDefaultImpl().getLength();
                    return length;
                }
            }
            parcel2.readException();
            int readInt = parcel2.readInt();
            return readInt;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 40 and returns the String from the reply.
     */
    @Override
    public String getGenre() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(40, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String genre = IMultimediaService.Stub.getDefaultImpl().getGenre();
                    return genre;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 28 and returns the int from the reply; setRepeatType writes the same kind of
     * value through code 29.
     */
    @Override
    public int getRepeatType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(28, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    int repeatType = IMultimediaService.Stub.getDefaultImpl().getRepeatType();
                    return repeatType;
                }
            }
            parcel2.readException();
            int readInt = parcel2.readInt();
            return readInt;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 41 and returns the int from the reply; setTime sends a value through code 12.
     */
    @Override
    public int getTime() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(41, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    int time = IMultimediaService.Stub.getDefaultImpl().getTime();
                    return time;
                }
            }
            parcel2.readException();
            int readInt = parcel2.readInt();
            return readInt;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 33, the first of three codes in a row (33, 34, 35) used by the three title
     * methods.
     */
    @Override
    public String getTitle() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(33, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String title = IMultimediaService.Stub.getDefaultImpl().getTitle();
                    return title;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 35 and returns the String from the reply.
     */
    @Override
    public String getTitleNext() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(35, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String titleNext = IMultimediaService.Stub.getDefaultImpl().getTitleNext();
                    return titleNext;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 34 and returns the String from the reply.
     */
    @Override
    public String getTitlePrev() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(34, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    String titlePrev = IMultimediaService.Stub.getDefaultImpl().getTitlePrev();
                    return titlePrev;
                }
            }
            parcel2.readException();
            String readString = parcel2.readString();
            return readString;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 31 and decodes the int reply as a boolean, so any nonzero value gives true.
     */
    @Override
    public boolean hasNext() throws RemoteException {
        boolean z = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(31, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    z = IMultimediaService.Stub.getDefaultImpl().hasNext();
                    return z;
                }
            }
            parcel2.readException();
            if (parcel2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 32 with the same zero-or-nonzero boolean decoding as hasNext.
     */
    @Override
    public boolean hasPrevious() throws RemoteException {
        boolean z = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(32, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    z = IMultimediaService.Stub.getDefaultImpl().hasPrevious();
                    return z;
                }
            }
            parcel2.readException();
            if (parcel2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 11 with no arguments and returns once the reply shows no exception; code 10 is
     * used by showNotification.
     */
    @Override
    public void hideNotification() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(11, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().hideNotification();
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 16 with an optional MediaCategory followed by an int position.
     */
    @Override
    public void insertItem(MediaCategory file, int index) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // A presence flag comes first so the receiver can tell null from an object: for a null
            // item and index 3, the request holds the token, 0, then 3.
            if (file != null) {
                parcel.writeInt(1);
                file.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // The index goes after the item, so the receiving stub must read the flag, then the
            // item if present, and only then the int.
            parcel.writeInt(index);
            if (!this.remote.transact(16, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().insertItem(file, index);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 26 and decodes the int reply as a boolean.
     */
    @Override
    public boolean isPlaying() throws RemoteException {
        boolean z = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(26, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    z = IMultimediaService.Stub.getDefaultImpl().isPlaying();
                    return z;
                }
            }
            parcel2.readException();
            if (parcel2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 27 and decodes the int reply as a boolean.
     */
    @Override
    public boolean isShuffling() throws RemoteException {
        boolean z = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(27, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    z = IMultimediaService.Stub.getDefaultImpl().isShuffling();
                    return z;
                }
            }
            parcel2.readException();
            if (parcel2.readInt() != 0) {
                z = true;
            }
            return z;
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 14 with a list, an int and a boolean, written in that fixed order.
     */
    @Override
    public void loadPlayList(List<MediaCategory> pl, int index, boolean play) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // Writes the element count followed by each element's writeToParcel data, so two
            // items, index 1 and play true give the token, 2, both items, 1, 1.
            parcel.writeTypedList(pl);
            parcel.writeInt(index);
            // The boolean comes last as 1 or 0 and must be read last by the receiver.
            parcel.writeInt(play ? 1 : 0);
            if (!this.remote.transact(14, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().loadPlayList(pl, index, play);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 17 with two ints.
     */
    @Override
    public void moveItem(int from, int to) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // From is written before to; the receiver reads them in the same order, so swapping
            // these writes would reverse the move.
            parcel.writeInt(from);
            parcel.writeInt(to);
            if (!this.remote.transact(17, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().moveItem(from, to);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 7 with one boolean argument.
     */
    @Override
    public void next(boolean fromUser) throws RemoteException {
        // Starts at 0 and becomes 1 only when fromUser is true, giving the int written to the
        // request.
        int i = 0;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (fromUser) {
                i = 1;
            }
            parcel.writeInt(i);
            if (!this.remote.transact(7, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().next(fromUser);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 5 with no arguments; like every call here, it blocks until the service replies or
     * the transaction fails.
     */
    @Override
    public void pause() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(5, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().pause();
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 4 with no arguments and returns once the reply shows no exception.
     */
    @Override
    public void play() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(4, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().play();
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 48 with one int and passes the value on without any range check, so bounds are
     * left to the service.
     */
    @Override
    public void playIndex(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(index);
            if (!this.remote.transact(48, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().playIndex(index);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 8 and encodes fromUser as 1 or 0 in the same way as next, which uses code 7.
     */
    @Override
    public void previous(boolean fromUser) throws RemoteException {
        int i = 0;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (fromUser) {
                i = 1;
            }
            parcel.writeInt(i);
            if (!this.remote.transact(8, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().previous(fromUser);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 18 with one int, passed on unchecked.
     */
    @Override
    public void remove(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(index);
            if (!this.remote.transact(18, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().remove(index);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 19 with one String argument.
     */
    @Override
    public void removeLocation(String location) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // The String is written as is, and a null location is sent as a null String for the
            // service to handle.
            parcel.writeString(location);
            if (!this.remote.transact(19, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().removeLocation(location);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 2 with the callback's binder; code 1 is used by addMediaCallback.
     */
    @Override
    public void removeMediaCallback(IMultimediaServiceCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // The binder written here is the one the service would compare against the binder it
            // got from addMediaCallback, so the same callback object has to be passed to both.
            parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (!this.remote.transact(2, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().removeMediaCallback(callback);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 22 with one int and no range check.
     */
    @Override
    public void setCurrentIndex(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(index);
            if (!this.remote.transact(22, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().setCurrentIndex(index);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 3 with one int; the values it accepts are not checked here.
     */
    @Override
    public void setRemoteControlPlayState(int state) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(state);
            if (!this.remote.transact(3, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().setRemoteControlPlayState(state);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 29 with one int and no check.
     */
    @Override
    public void setRepeatType(int repeatType) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(repeatType);
            if (!this.remote.transact(29, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().setRepeatType(repeatType);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 12 with one int passed on unchanged.
     */
    @Override
    public void setTime(int newTime) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(newTime);
            if (!this.remote.transact(12, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().setTime(newTime);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 10 with no arguments and returns once the reply shows no exception.
     */
    @Override
    public void showNotification() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(10, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().showNotification();
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Returns the wrapped binder itself, so passing this proxy to another Binder call hands on the
     * remote service's binder, not a new one.
     */
    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends code 15 with a list of MediaCategory objects.
     */
    @Override
    public void append(List<MediaCategory> list) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            // Uses the same count-then-elements layout as loadPlayList, but with no index or
            // boolean after it.
            parcel.writeTypedList(list);
            if (!this.remote.transact(15, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().append(list);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 47 with one int and no check.
     */
    @Override
    public void showWithoutParse(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            parcel.writeInt(index);
            if (!this.remote.transact(47, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().showWithoutParse(index);
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 9 with no arguments and returns once the reply shows no exception.
     */
    @Override
    public void shuffle() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(9, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().shuffle();
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 6 with no arguments and returns once the reply shows no exception.
     */
    @Override
    public void stop() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.peldaren.airstreamplay.service.IMultimediaService");
            if (!this.remote.transact(6, parcel, parcel2, 0)) {
                if (IMultimediaService.Stub.getDefaultImpl() != null) {
                    IMultimediaService.Stub.getDefaultImpl().stop();
                    return;
                }
            }
            parcel2.readException();
        } finally {
            parcel2.recycle();
            parcel.recycle();
        }
    }
}
