package app.media.directory;

import app.media.core.library.entry.MediaEntry;

import java.util.HashSet;
import java.util.Set;

/**
 * Members are boxed Long values, so looking one up with an Integer id never matches.
 */
public class GenreInfo extends MediaEntry {
    /**
     * Ids (Long) of the genre's tracks.
     */
    public Set memberIds = new HashSet();
}
