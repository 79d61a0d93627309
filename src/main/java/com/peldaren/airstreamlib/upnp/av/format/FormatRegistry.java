/*
 * Builds the fixed list of video, audio and image formats once, in the constructor. getFormat then
 * scans that list in insertion order and returns the first entry whose class prefix and file
 * extension both match.
 */
package com.peldaren.airstreamlib.upnp.av.format;

import java.io.File;
import java.util.Vector;

/**
 * The formats the local media server publishes.
 */
public class FormatRegistry {
    /**
     * getFormat walks this list from the front, so an entry added earlier takes precedence over a
     * later one with the same extension and class.
     */
    public Vector<Format> formats = new Vector<Format>();

    public FormatRegistry() {
        // accepts tests itemClass.startsWith of this string, so a subclass such as
        // "object.item.videoItem.movie" also matches the video entries.
        String video = "object.item.videoItem";
        formats.add(new Format(video, "video/mp4", null, "mp4", "m4v"));
        formats.add(new Format(video, "video/x-matroska", null, "mkv"));
        formats.add(new Format(video, "video/x-msvideo", null, "avi"));
        formats.add(new Format(video, "video/3gpp", null, "3gp"));
        formats.add(new Format(video, "video/webm", null, "webm"));
        formats.add(new Format(video, "video/quicktime", null, "mov"));
        formats.add(new Format(video, "video/mpeg", null, "mpg", "mpeg"));
        formats.add(new Format(video, "video/mp2t", null, "ts"));
        formats.add(new Format(video, "video/x-ms-wmv", null, "wmv"));
        String audio = "object.item.audioItem";
        // Only the MP3, JPEG, PNG and GIF entries carry a DLNA profile; every other entry passes
        // null.
        formats.add(new Format(audio, "audio/mpeg", "MP3", "mp3"));
        // Files ending in ".aac" are published with the audio/mp4 type.
        formats.add(new Format(audio, "audio/mp4", null, "m4a", "aac"));
        formats.add(new Format(audio, "audio/flac", null, "flac"));
        formats.add(new Format(audio, "audio/wav", null, "wav"));
        formats.add(new Format(audio, "audio/ogg", null, "ogg"));
        formats.add(new Format(audio, "audio/x-ms-wma", null, "wma"));
        String image = "object.item.imageItem";
        formats.add(new Format(image, "image/jpeg", "JPEG_LRG", "jpg", "jpeg"));
        formats.add(new Format(image, "image/png", "PNG_LRG", "png"));
        formats.add(new Format(image, "image/gif", "GIF_LRG", "gif"));
        formats.add(new Format(image, "image/bmp", null, "bmp"));
        formats.add(new Format(image, "image/webp", null, "webp"));
    }

    /**
     * Returns the first format that accepts the file for that UPnP class, or null.
     */
    public Format getFormat(File file, String upnpClass) {
        // Example: file "clip.MKV" with class "object.item.videoItem" fails the mp4 entry on its
        // suffix and matches video/x-matroska, because the suffix compare ignores case.
        for (Format format : formats) {
            if (format.accepts(file, upnpClass)) {
                return format;
            }
        }
        // Also reached when the class is outside all three prefixes, e.g. "object.container", or
        // the file has no extension and getSuffix gives "".
        return null;
    }
}
