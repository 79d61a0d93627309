package com.peldaren.airstreamlib.upnp.av.format;

import java.io.File;

/**
 * A media file format the server publishes: the UPnP class of its items, its MIME type, its DLNA
 * profile (DLNA.ORG_PN, null when none fits) and the file extensions it is known by.
 */
public class Format {
    public final String upnpClass;
    public final String mimeType;
    public final String profile;
    public final String[] suffixes;

    public Format(String upnpClass, String mimeType, String profile, String... suffixes) {
        this.upnpClass = upnpClass;
        this.mimeType = mimeType;
        this.profile = profile;
        this.suffixes = suffixes;
    }

    /**
     * True when the file has one of the format's extensions (in any case) and the UPnP class
     * asked for is this format's class or one below it.
     */
    public boolean accepts(File file, String itemClass) {
        // This is a prefix match, so "object.item.videoItem.movie" counts as a video item.
        // itemClass must not be null.
        if (!itemClass.startsWith(upnpClass)) {
            return false;
        }
        // A file with no extension gives "", and no suffix listed matches that.
        String suffix = Header.getSuffix(file);
        for (String s : suffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }
}
