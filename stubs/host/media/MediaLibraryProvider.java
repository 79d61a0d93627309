// Stands in for the phone's media library (the MediaStore provider, authority "media"), which
// Robolectric leaves empty. It answers the MediaStore queries of VideoDirectory, PhotoDirectory
// and MusicDirectory from the files found, recursively, under the folder that the Java system
// property "airstream.media.dir" names (no property or no folder: an empty library). Videos,
// images and audio count by extension; albums, artists and genres are grouped from the audio
// files' ID3v1 tags. The "internal" volume is always empty. The host's part registers it (never
// the app's manifest):
//     Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every query by walking the media folder again, so files added or removed show up at the
 * next query with no scan step, unlike MediaStore, which answers from a database that its media
 * scanner fills and keeps up to date.
 */
public class MediaLibraryProvider extends ContentProvider {
    public static final String MEDIA_DIR_PROPERTY = "airstream.media.dir";

    private static final String[] VIDEO_COLUMNS = {"_id", "_data", "_display_name", "title",
            "mime_type", "_size", "date_added", "date_modified", "datetaken", "bucket_id",
            "bucket_display_name", "width", "height", "resolution", "orientation", "duration",
            "artist", "album"};
    private static final String[] IMAGE_COLUMNS = {"_id", "_data", "_display_name", "title",
            "mime_type", "_size", "date_added", "date_modified", "datetaken", "bucket_id",
            "bucket_display_name", "width", "height", "orientation", "latitude", "longitude"};
    private static final String[] AUDIO_COLUMNS = {"_id", "_data", "_display_name", "title",
            "mime_type", "_size", "date_added", "date_modified", "bucket_id",
            "bucket_display_name", "duration", "artist", "artist_id", "album", "album_id",
            "track", "year", "genre", "genre_id", "is_music"};
    private static final String[] MEMBER_COLUMNS = concat(AUDIO_COLUMNS, "audio_id");
    private static final String[] ALBUM_COLUMNS = {"_id", "album_id", "album", "artist",
            "artist_id", "numsongs", "minyear", "maxyear", "album_art"};
    private static final String[] ARTIST_COLUMNS = {"_id", "artist", "number_of_albums",
            "number_of_tracks"};
    private static final String[] GENRE_COLUMNS = {"_id", "name"};

    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*(\\?|'[^']*'|\\S+)\\s*");

    @Override
    public boolean onCreate() {
        return true;
    }

    // content://media/<volume>/video/media, images/media, audio/media, audio/albums,
    // audio/artists, audio/genres and audio/genres/<id>/members.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String table = String.join("/", segments.subList(1, segments.size()));
        // The internal volume gives no rows here, whereas on a phone it holds the system's own
        // media, such as the built-in ringtones and notification sounds.
        boolean internal = "internal".equals(segments.get(0));
        String[] columns;
        List<Object[]> rows = new ArrayList<>();
        if (table.equals("video/media")) {
            columns = VIDEO_COLUMNS;
            for (MediaFile media : internal ? new ArrayList<MediaFile>() : scan(MediaFile.VIDEO)) {
                long modified = media.file.lastModified();
                // For videos, width and height are always 0 and resolution is always null here,
                // whereas MediaStore fills them from the video's own metadata.
                rows.add(concat(fileRow(media), modified, bucketId(media), parentName(media), 0, 0,
                        null, 0, media.duration, null, null));
            }
        } else if (table.equals("images/media")) {
            columns = IMAGE_COLUMNS;
            for (MediaFile media : internal ? new ArrayList<MediaFile>() : scan(MediaFile.IMAGE)) {
                // Orientation is always 0 here, whereas MediaStore takes it from the image's EXIF
                // data, so rotated photos do not show up as rotated.
                rows.add(concat(fileRow(media), media.file.lastModified(), bucketId(media),
                        parentName(media), media.width, media.height, 0, null, null));
            }
        } else if (table.equals("audio/media")) {
            columns = AUDIO_COLUMNS;
            for (MediaFile media : internal ? new ArrayList<MediaFile>() : scan(MediaFile.AUDIO)) {
                rows.add(audioRow(media));
            }
        } else if (table.matches("audio/genres/\\d+/members")) {
            columns = MEMBER_COLUMNS;
            long genreId = Long.parseLong(segments.get(3));
            for (MediaFile media : internal ? new ArrayList<MediaFile>() : scan(MediaFile.AUDIO)) {
                if (media.genre != null && MediaFile.idOf("genre:" + media.genre) == genreId) {
                    rows.add(concat(audioRow(media), media.id));
                }
            }
        } else if (table.equals("audio/albums") || table.equals("audio/artists")
                || table.equals("audio/genres")) {
            columns = table.equals("audio/albums") ? ALBUM_COLUMNS
                    : table.equals("audio/artists") ? ARTIST_COLUMNS : GENRE_COLUMNS;
            if (!internal) {
                rows.addAll(groups(table, scan(MediaFile.AUDIO)));
            }
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return answer(columns, rows, projection, selection, selectionArgs, sortOrder);
    }

    private static List<MediaFile> scan(int kind) {
        String dir = System.getProperty(MEDIA_DIR_PROPERTY);
        return dir == null ? new ArrayList<MediaFile>() : MediaFile.scan(new File(dir), kind);
    }

    // _id, _data, _display_name, title, mime_type, _size, date_added, date_modified
    private static Object[] fileRow(MediaFile media) {
        // Both date_added and date_modified come from the file's modification time, whereas
        // MediaStore's date_added records when the file entered the library.
        long seconds = media.file.lastModified() / 1000;
        return new Object[]{media.id, media.file.getAbsolutePath(), media.file.getName(),
                media.title, media.mimeType, media.file.length(), seconds, seconds};
    }

    private static Object[] audioRow(MediaFile media) {
        // is_music is 1 for every audio file here, whereas MediaStore leaves it 0 for sounds kept
        // in folders such as Ringtones, Alarms and Notifications.
        return concat(fileRow(media), bucketId(media), parentName(media), media.duration, media.artist,
                MediaFile.idOf("artist:" + media.artist), media.album,
                MediaFile.idOf("album:" + media.album), media.track, media.year, media.genre,
                media.genre == null ? null : MediaFile.idOf("genre:" + media.genre), 1);
    }

    // MediaStore's bucket id: the hash of the lower-cased path of the parent folder.
    private static Object bucketId(MediaFile media) {
        return (long) media.file.getParentFile().getAbsolutePath().toLowerCase().hashCode();
    }

    private static Object parentName(MediaFile media) {
        return media.file.getParentFile().getName();
    }

    // One row per album (by name), artist (by name) or genre (by ID3v1 genre) of the tracks.
    private static List<Object[]> groups(String table, List<MediaFile> tracks) {
        Map<String, Object[]> groups = new LinkedHashMap<>();
        Map<String, List<String>> artistAlbums = new LinkedHashMap<>();
        for (MediaFile track : tracks) {
            if (table.equals("audio/albums")) {
                long albumId = MediaFile.idOf("album:" + track.album);
                Object[] row = groups.computeIfAbsent(track.album, name -> new Object[]{albumId,
                        albumId, name, track.artist, MediaFile.idOf("artist:" + track.artist), 0,
                        null, null, null});
                row[5] = (Integer) row[5] + 1;
                if (track.year != null) {
                    row[6] = row[6] == null ? track.year : Math.min((Integer) row[6], track.year);
                    row[7] = row[7] == null ? track.year : Math.max((Integer) row[7], track.year);
                }
            } else if (table.equals("audio/artists")) {
                Object[] row = groups.computeIfAbsent(track.artist, name -> new Object[]{
                        MediaFile.idOf("artist:" + name), name, 0, 0});
                List<String> albums = artistAlbums.computeIfAbsent(track.artist, name -> new ArrayList<>());
                if (!albums.contains(track.album)) {
                    albums.add(track.album);
                }
                row[2] = albums.size();
                row[3] = (Integer) row[3] + 1;
            } else if (track.genre != null) {
                groups.computeIfAbsent(track.genre, name -> new Object[]{
                        MediaFile.idOf("genre:" + name), name});
            }
        }
        return new ArrayList<>(groups.values());
    }

    // Filters the rows by the selection, sorts them by the sort order and keeps the projection's
    // columns (null: all; a number, such as PhotoDirectory's "0", is a constant column as in SQL).
    private static Cursor answer(String[] columns, List<Object[]> rows, String[] projection,
                                 String selection, String[] selectionArgs, String sortOrder) {
        List<String> names = Arrays.asList(columns);
        if (selection != null && !selection.trim().isEmpty()) {
            int arg = 0;
            // Only selections made of "column = value" terms joined by AND are understood, and
            // anything else throws, whereas MediaStore hands any SQL WHERE clause to SQLite, with
            // OR, LIKE, IN, comparisons and functions.
            for (String term : selection.split("(?i)\\s+AND\\s+")) {
                Matcher m = TERM.matcher(term);
                if (!m.matches()) {
                    throw new IllegalArgumentException("Unsupported selection: " + selection);
                }
                int column = index(names, m.group(1));
                String value = m.group(2).equals("?") ? selectionArgs[arg++]
                        : m.group(2).replaceAll("^'(.*)'$", "$1");
                rows.removeIf(row -> !equal(row[column], value));
            }
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Comparator<Object[]> order = null;
            for (String term : sortOrder.trim().split("\\s*,\\s*")) {
                String[] words = term.split("\\s+");
                int column = index(names, words[0]);
                Comparator<Object[]> next = (a, b) -> compare(a[column], b[column]);
                if (words.length > 1 && words[1].equalsIgnoreCase("DESC")) {
                    next = next.reversed();
                }
                order = order == null ? next : order.thenComparing(next);
            }
            rows.sort(order);
        }
        String[] shown = projection != null ? projection : columns;
        MatrixCursor cursor = new MatrixCursor(shown);
        for (Object[] row : rows) {
            Object[] values = new Object[shown.length];
            for (int i = 0; i < shown.length; i++) {
                values[i] = shown[i].matches("-?\\d+") ? Long.valueOf(shown[i]) : row[index(names, shown[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int index(List<String> names, String column) {
        int index = names.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("no such column: " + column);
        }
        return index;
    }

    // SQL's "=": NULL matches nothing; numbers compare by value.
    private static boolean equal(Object cell, String value) {
        if (cell instanceof Number) {
            try {
                return ((Number) cell).doubleValue() == Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return cell != null && cell.toString().equals(value);
    }

    // SQLite's order: NULL first, then numbers by value, then text.
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return a.toString().compareTo(b.toString());
    }

    @SafeVarargs
    private static <T> T[] concat(T[] head, T... tail) {
        T[] all = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // The library is read-only here: the app only queries it.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws here, whereas MediaStore accepts inserts, updates and deletes from
        // apps that hold the needed permissions.
        throw new UnsupportedOperationException("read-only media library");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media library");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media library");
    }
}
