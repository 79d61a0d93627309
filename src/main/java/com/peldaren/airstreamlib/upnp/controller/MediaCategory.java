package com.peldaren.airstreamlib.upnp.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a listing: a local or remote media item, a folder, a media server, or the single
 * error row of a failed browse. It crosses the stream and multimedia service binders, so every
 * field is written and read back in declaration order.
 */
public class MediaCategory implements Parcelable {
    public static final Parcelable.Creator<MediaCategory> CREATOR = new Parcelable.Creator<MediaCategory>() {
        @Override
        public MediaCategory createFromParcel(Parcel in) {
            return new MediaCategory(in);
        }

        @Override
        public MediaCategory[] newArray(int size) {
            return new MediaCategory[size];
        }
    };

    public String id;
    public String title;
    /** The parent's title for local objects, the parent's id for remote items. */
    public String parent;
    public String description;
    public String mimeType;
    /** 1 video, 2 audio, 3 image. */
    public int mediaType;
    /** 1 local item, 3 remote item, 4 error or connection-result row. */
    public int type;
    public int errorCode;
    public int mediaSourceType;
    public boolean isFolder;
    public boolean isSelected;
    public boolean isServer;
    public String url;
    public String path;
    public String thumbnail;
    public String albumArt;
    public String album;
    public String artist;
    public String genre;
    /** The res size attribute as sent, in bytes. */
    public String size;
    /** Milliseconds. */
    public long duration;
    public int width;
    public int height;
    public String date;
    public String sourceObjectId;
    public String sourceServerId;

    /**
     * Every field starts at its default: null, 0 or false.
     */
    public MediaCategory() {
    }

    /**
     * The order here must be the same as in writeToParcel, type for type.
     */
    MediaCategory(Parcel in) {
        id = in.readString();
        title = in.readString();
        parent = in.readString();
        description = in.readString();
        mimeType = in.readString();
        mediaType = in.readInt();
        type = in.readInt();
        errorCode = in.readInt();
        mediaSourceType = in.readInt();
        isFolder = in.readInt() != 0;
        isSelected = in.readInt() != 0;
        isServer = in.readInt() != 0;
        url = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        albumArt = in.readString();
        album = in.readString();
        artist = in.readString();
        genre = in.readString();
        size = in.readString();
        // duration is the only long. Reading it as an int would shift every field after it.
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        date = in.readString();
        sourceObjectId = in.readString();
        sourceServerId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(parent);
        out.writeString(description);
        out.writeString(mimeType);
        out.writeInt(mediaType);
        out.writeInt(type);
        out.writeInt(errorCode);
        out.writeInt(mediaSourceType);
        // Booleans travel as ints, 1 for true and 0 for false.
        out.writeInt(isFolder ? 1 : 0);
        out.writeInt(isSelected ? 1 : 0);
        out.writeInt(isServer ? 1 : 0);
        out.writeString(url);
        out.writeString(path);
        out.writeString(thumbnail);
        out.writeString(albumArt);
        out.writeString(album);
        out.writeString(artist);
        out.writeString(genre);
        out.writeString(size);
        out.writeLong(duration);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(date);
        out.writeString(sourceObjectId);
        out.writeString(sourceServerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * "folder" for folders, otherwise the class part of the mime type ("video", "audio",
     * "image"), or null when the mime type is unknown.
     */
    public String getMediaType() {
        // This is checked first, so a folder reports "folder" even when it has a mime type.
        if (isFolder) {
            return "folder";
        }
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        // "video/mp4" gives "video". A mime type with no slash is returned whole.
        return slash < 0 ? mimeType : mimeType.substring(0, slash);
    }
}
