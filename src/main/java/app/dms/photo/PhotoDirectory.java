/*
 * Builds the photo part of a media server's browse tree from the Android MediaStore image tables.
 * updateDir first runs loadPhotos, which queries the external and internal image tables and fills
 * the shared working collections: photos, folder names, years, year|month keys, and the format and
 * item caches. Three builders then add an all-photos container, per-folder containers and
 * year/month containers. The builders share itemCache, so a photo listed in several containers is
 * the same DidlItem object. Afterwards updateDir sets the working collections to null, so the
 * builders only work inside updateDir, right after loadPhotos.
 */
package app.dms.photo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LongSparseArray;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamlib.upnp.av.format.Format;
import com.peldaren.airstreamlib.upnp.av.format.Header;

import d.b.k.MediaResources;

import com.peldaren.airstreamplay.R;
import dlna.sdk.core.xml.DidlAttribute;
import app.upnp.media.MediaDirectory;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import app.util.FeatureFlags;
import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class PhotoDirectory extends MediaDirectory {
    private final static String TAG = "PhotoDirectory";

    /**
     * Column order matters because loadPhotos reads the cursor by position: 0 is the id, 1 the
     * display name, 8 the file path, and 12 and 13 the width and height.
     */
    public static final String[] projection;

    /**
     * Maps a file suffix to its Format for one scan. It is created in loadPhotos and set back to
     * null by updateDir.
     */
    public Map formatCache;

    /**
     * Keyed by MediaStore id, so the three builders reuse one DidlItem per photo instead of
     * building it up to three times.
     */
    public LongSparseArray itemCache;

    public Set folderNames = null;
    /**
     * PhotoEntry rows that passed the file checks in loadPhotos, in query order.
     */
    public List photos = null;
    /**
     * A TreeSet of year strings, so year containers come out in ascending order.
     */
    public Set dates = null;
    /**
     * Keys of the form year|month, e.g. "2021|03". Zero-padded months keep the TreeSet in calendar
     * order.
     */
    public Set yearMonths = null;

    public boolean loaded = false;

    static {

        projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATA,

                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.SIZE,
                "0",
                "0",
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projection[5] = MediaStore.Images.Media.DATE_TAKEN;
            projection[9] = MediaStore.Images.Media.ORIENTATION;
            projection[10] = MediaStore.Images.Media.BUCKET_ID;
        }

        // This is evaluated once, at class initialisation. Without the flag, positions 12 and 13
        // stay the literal "0", so every photo gets width and height 0.
        if (FeatureFlags.extendedMetadata) {
            projection[12] = "width";
            projection[13] = "height";
        }
    }

    public PhotoDirectory(String dirName) {
        super(dirName);
    }

    @Override
    public int getFolderClass() {
        return 3;
    }

    @Override
    public synchronized boolean updateDir(int sortMode) {
        this.sortMode = sortMode;

        // Sort mode 0 on a tree that is already loaded reuses it. Any other mode forces a rescan,
        // so the query's new sort order applies.
        if (loaded && sortMode == 0)
            return loaded;

        try {
            // A rescan that fails leaves a partly built tree: it no longer counts as loaded.
            loaded = false;
            cache.clear();

            // This must come before the builders because it creates every collection and cache
            // they read.
            loadPhotos();

            buildAllPictures();
            buildFolders();
            buildDateFolders();

            // Working data is released once the tree is built. Any later build must go through
            // loadPhotos again first.
            itemCache = null;

            photos = null;

            folderNames = null;
            dates = null;
            formatCache = null;
            yearMonths = null;
            System.gc();

            // This is reached only if no step threw. On an exception, loaded stays false and the
            // caller gets false.
            loaded = true;
        } catch (Exception e) {
            Log.e(TAG, "updateDir: error " + e.getMessage());
        }
        return loaded;
    }

    /**
     * Adds the container with fixed id "26" and lists every scanned photo in the order of photos,
     * which follows the query sort. Photos whose item cannot be built are left out.
     */
    private void buildAllPictures() {
        DidlContainer allPictures = new DidlContainer();
        allPictures.setTitle(MediaUtils.getString(R.string.category_photo));
        allPictures.setAttribute("id", "26");
        allPictures.setProperty("upnp:class", "object.container.storageFolder");
        addContainer(allPictures);

        DidlItem item;
        Iterator iter = photos.iterator();
        while (iter.hasNext()) {
            PhotoEntry entry = (PhotoEntry) iter.next();
            item = buildItem(entry);
            if (item != null) allPictures.addChild(item);
        }
    }

    /**
     * Nests one container per year, each holding one container per month. For each year it scans
     * all year|month keys and keeps those that start with that year; e.g. year "2021" keeps
     * "2021|03", and the text after the bar gives month "03". Each month then scans every photo,
     * so the cost grows with months times photos.
     */
    private void buildDateFolders() {
        DidlContainer datesDir = new DidlContainer();
        datesDir.setTitle(MediaUtils.getString(R.string.photo_dir_by_date));
        datesDir.setAttribute("id", "25");
        datesDir.setProperty("upnp:class", "object.container.storageFolder");
        addContainer(datesDir);

        Iterator iter = dates.iterator();
        DidlItem item;
        while (iter.hasNext()) {
            String year = (String) iter.next();
            DidlContainer yearDir = new DidlContainer();
            yearDir.setTitle(year);
            yearDir.setProperty("upnp:class", "object.container.storageFolder");
            yearDir.setAttribute("id", MediaUtils.makeId("photo" + year));

            Iterator monthIter = yearMonths.iterator();
            while (monthIter.hasNext()) {
                String dateIndex = (String) monthIter.next();
                if (!dateIndex.startsWith(year))
                    continue;

                int index = dateIndex.indexOf("|");
                String month = dateIndex.substring(index + 1);

                DidlContainer monthDir = new DidlContainer();
                monthDir.setTitle(month);
                monthDir.setProperty("upnp:class", "object.container.storageFolder");

                // The id text joins the prefix, the year and the whole key, e.g. "photo" + "2021"
                // + "2021|03".
                monthDir.setAttribute("id", MediaUtils.makeId("photo" + year + dateIndex));

                Iterator imageIter = photos.iterator();
                while (imageIter.hasNext()) {
                    PhotoEntry photo = (PhotoEntry) imageIter.next();
                    if (photo.year.equals(year) && photo.month.equals(month)) {
                        item = buildItem(photo);
                        if (item != null) monthDir.addChild(item);
                    }
                }

                yearDir.addChild(monthDir);
            }
            datesDir.addChild(yearDir);
        }
    }

    /**
     * Adds the container with fixed id "24". Photos are grouped by the name of their parent
     * directory only, so two directories with the same last name share one container. folderNames
     * is a HashSet, so folder containers come out in no set order.
     */
    private void buildFolders() {
        DidlContainer foldersDir = new DidlContainer();
        foldersDir.setTitle(MediaUtils.getString(R.string.photo_dir_folder));
        foldersDir.setAttribute("id", "24");
        foldersDir.setProperty("upnp:class", "object.container.storageFolder");
        addContainer(foldersDir);

        int index = 0;
        DidlItem item;
        String folderName;
        Iterator iter = folderNames.iterator();
        while (iter.hasNext()) {
            folderName = (String) iter.next();
            DidlContainer folderDir = new DidlContainer();
            folderDir.setTitle(folderName);
            folderDir.setProperty("upnp:class", "object.container.storageFolder");
            // index is raised before use, so the first folder id ends in "/1". The counter keeps
            // ids distinct across folders.
            index++;
            folderDir.setAttribute("id", MediaUtils.makeId("photo/" + folderName + "/" + index));

            Iterator imageIter = photos.iterator();
            while (imageIter.hasNext()) {
                PhotoEntry image = (PhotoEntry) imageIter.next();
                if (image.folder.equals(folderName)) {
                    item = buildItem(image);
                    if (item != null) folderDir.addChild(item);
                }
            }
            foldersDir.addChild(folderDir);
        }
    }

    /**
     * Returns the cached item for the entry's id, or builds, caches and returns a new one. A null
     * result means the file or its format was rejected. Nothing is cached then, so each builder
     * that meets the entry checks it again.
     */
    private DidlItem buildItem(PhotoEntry entry) {
        DidlItem item = (DidlItem) itemCache.get(entry.id);
        if (item == null) {
            item = new DidlItem();

            File file = new File(entry.path);
            // Because && binds tighter than ||, this rejects a missing path, or a path that is
            // both zero-length and a directory.
            if (!file.exists() || file.length() == 0 && file.isDirectory()) return null;

            // formats are looked up once per file suffix
            String suffix = Header.getSuffix(file);
            Format f = (Format) formatCache.get(suffix);
            if (f == null) {
                f = server.formatRegistry.getFormat(file, "object.item.imageItem.photo");
                // A null format is stored too. But get then returns null again, so the registry is
                // asked again the next time that suffix appears.
                formatCache.put(suffix, f);
                if (f == null) return null;
            }

            item.file = file;
            item.format = f;
            item.entryId = entry.id;
            item.setAttribute("id", MediaUtils.makeId(file.getAbsolutePath()));
            item.setTitle(entry.title);

            if(entry.year != null && entry.month != null && entry.day != null) {
                // The month is zero-padded and the day is not, giving e.g. "2021-03-7".
                item.setProperty("dc:date", entry.year + "-" + entry.month + "-" + entry.day);
            }

            item.setProperty("upnp:class", "object.item.imageItem.photo");

            Vector extra = new Vector();
            // The size comes from the file length when the item is built, not from the SIZE
            // column.
            extra.add(new DidlAttribute("size", Long.toString(file.length())));
            extra.add(new DidlAttribute("width", Integer.toString(entry.width)));
            extra.add(new DidlAttribute("height", Integer.toString(entry.height)));
            // The extra attributes are passed to MediaResources.addServerResource together with the server and the item.
            MediaResources.addServerResource(item, server, extra);

            itemCache.put(entry.id, item);
        }

        return item;
    }

    /**
     * Queries both image tables with the same projection and sort. It keeps each row whose DATA
     * path names an existing regular file with a parent directory. Dates come from the file's
     * last-modified time, not from the DATE_TAKEN column. A failure on one row is logged and that
     * row skipped; a failure on a whole table is logged and the next table is still read.
     */
    private void loadPhotos() {

        Uri[] contentUri = new Uri[]{
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
        };

        formatCache = new HashMap();
        photos = new ArrayList();
        folderNames = new HashSet();
        dates = new TreeSet();
        yearMonths = new TreeSet();

        for (int i = 0; i < contentUri.length; i++) {
            final Uri media = contentUri[i];
            Cursor cursor = null;
            try {
                String sort = null;
                // Mode 1 sorts by file path and mode 2 by size. Any other mode passes null and
                // leaves the order to the provider.
                if (sortMode == 1)
                    sort = MediaStore.Images.Media.DATA;
                else if (sortMode == 2) {
                    sort = MediaStore.Images.Media.SIZE;
                }
                cursor = AirApplication.getContext().getContentResolver().query(media, projection, null, null, sort);
                if (cursor != null && cursor.moveToFirst()) {
                    // One Calendar serves every row of the cursor, because setTimeInMillis
                    // overwrites its state each time.
                    Calendar c = Calendar.getInstance();
                    do {
                        try {
                            PhotoEntry entry = new PhotoEntry();
                            entry.id = cursor.getInt(0);
                            entry.setTitle(cursor.getString(1));
                            cursor.getString(2);
                            entry.path = cursor.getString(8);
                            cursor.getLong(11);
                            entry.width = cursor.getInt(12);
                            entry.height = cursor.getInt(13);
                            if (entry.path == null) {
                                // Inside a do/while, continue jumps to the moveToNext condition,
                                // so only this row is skipped.
                                continue;
                            }

                            File file = new File(entry.path);

                            if (!file.exists() || !file.isFile()) {
                                continue;
                            }

                            if (file.getParentFile() == null) {
                                continue;
                            }

                            entry.modified = file.lastModified();
                            entry.folder = file.getParentFile().getName();

                            folderNames.add(entry.folder);

                            c.setTimeInMillis(entry.modified);
                            String year = String.valueOf(c.get(Calendar.YEAR));
                            // Calendar.MONTH counts from 0, so 0 to 8 (January to September) get a
                            // leading zero. MONTH 2 becomes "03" and MONTH 10 becomes "11".
                            String month = c.get(Calendar.MONTH) < 9 ? "0" + (c.get(Calendar.MONTH) + 1) : String.valueOf(c.get(Calendar.MONTH) + 1);
                            entry.year = year;
                            entry.month = month;
                            entry.day = String.valueOf(c.get(Calendar.DATE));

                            dates.add(year);
                            yearMonths.add(year + "|" + month);

                            photos.add(entry);

                        } catch (Exception e) {
                            Log.w(TAG, "Could not load phone photo." + e.getMessage());
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                Log.w(TAG, "Could not load phone photos from " + media.toString() + e.getMessage());
                if (cursor != null) cursor.close();
            }
        }

        // A fresh item cache for each scan, so items from an earlier scan are never reused.
        itemCache = new LongSparseArray();
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    public boolean isFilterable() {
        return true;
    }

}
