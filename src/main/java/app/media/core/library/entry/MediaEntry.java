package app.media.core.library.entry;

/**
 * A named row of the media library (album, artist, genre). Two entries of one class are equal when
 * their ids are.
 */
public class MediaEntry {
    public long id;
    public String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match, so an album and an artist that share one id are not equal.
        return o != null && o.getClass() == getClass() && ((MediaEntry) o).id == id;
    }

    @Override
    public int hashCode() {
        // The hash comes from id alone, which matches equals.
        return Long.hashCode(id);
    }
}
