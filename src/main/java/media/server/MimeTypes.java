/*
 * A fixed table that maps a file extension to the content type the HTTP server sends with it.
 */
package media.server;

import java.util.HashMap;

/**
 * MIME types by lower-case file extension, for what the cast HTTP server sends: media, pictures
 * and subtitles (a Chromecast reads subtitles as text/vtt).
 */
public class MimeTypes extends HashMap<String, String> {

    /**
     * Keys are all lower case, so callers must lower-case the extension before looking it up;
     * "MP4" or an unlisted extension gets null from get.
     */
    public MimeTypes() {
        // Several extensions can share a type: mp4 and m4v both give video/mp4, jpg and jpeg both
        // give image/jpeg.
        put("mp4", "video/mp4");
        put("m4v", "video/mp4");
        put("mkv", "video/x-matroska");
        put("webm", "video/webm");
        put("3gp", "video/3gpp");
        put("avi", "video/x-msvideo");
        put("mov", "video/quicktime");
        put("wmv", "video/x-ms-wmv");
        put("flv", "video/x-flv");
        put("mpg", "video/mpeg");
        put("mpeg", "video/mpeg");
        put("ts", "video/mp2t");
        put("mp3", "audio/mpeg");
        put("m4a", "audio/mp4");
        put("aac", "audio/aac");
        put("wav", "audio/wav");
        put("ogg", "audio/ogg");
        put("flac", "audio/flac");
        put("wma", "audio/x-ms-wma");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("png", "image/png");
        put("gif", "image/gif");
        put("bmp", "image/bmp");
        put("webp", "image/webp");
        // SubRip keeps its own type, so only .vtt files go out as text/vtt.
        put("srt", "application/x-subrip");
        put("vtt", "text/vtt");
        put("txt", "text/plain");
    }
}
