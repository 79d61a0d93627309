package app.dms.photo;

/**
 * One photo row of the media library, with the folder and date parts PhotoDirectory sorts it by.
 */
public class PhotoEntry {
    public long id;
    public String title;
    public String path;
    public int width;
    public int height;
    public long modified;
    public String folder;
    /**
     * Year, month and day are held as text, not as numbers.
     */
    public String year;
    public String month;
    public String day;

    public void setTitle(String title) {
        this.title = title;
    }
}
