package app.dms.video;

/**
 * One video row of the media library, with the folder and date parts VideoDirectory sorts it by.
 */
public class VideoEntry {
    public long id;
    public String title;
    public String path;
    /**
     * In milliseconds.
     */
    public long duration;
    public String album;
    public String resolution;
    public long modified;
    public String folder;
    /**
     * Year, month and day are held as text, as in the photo rows.
     */
    public String year;
    public String month;
    public String day;

    public void setTitle(String title) {
        this.title = title;
    }
}
