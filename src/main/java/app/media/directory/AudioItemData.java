package app.media.directory;

/**
 * One track row of the media library.
 */
public class AudioItemData {
    public long id;
    public String title;
    public String path;
    /**
     * In milliseconds.
     */
    public long duration;
    /**
     * Plain fields: this class does not keep albumInfo in step when albumId changes.
     */
    public long albumId;
    public String albumName;
    public int trackNumber;
    public String year;
    /**
     * The album found for albumId when the track's item was built.
     */
    public AlbumInfo albumInfo;

    public void setTitle(String title) {
        this.title = title;
    }
}
