package app.media.directory;

import app.media.core.library.entry.MediaEntry;

/**
 * An album row. Equality is inherited and ignores the artist, the year and the art.
 */
public class AlbumInfo extends MediaEntry {
    /**
     * -1 when the library gave no artist id.
     */
    public long artistId = -1;
    public String year;
    public String artistName;
    public int numSongs;
    /**
     * Path of the album's art image file, or null.
     */
    public String artPath;
}
