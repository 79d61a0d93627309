/*
 * Builds the video part of the media server's browse tree from the external MediaStore video
 * table. updateDir runs loadVideos to fill the shared lists of entries, folder names, years and
 * year|month keys. Three builders then add an all-videos container, per-folder containers and
 * year/month containers. Every builder goes through buildItem, whose itemCache makes a video
 * listed in several containers the same DidlItem. Each item carries its file size, an optional
 * duration and resolution, and a thumbnail address on this server.
 */
package app.dms.video;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LongSparseArray;

import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamlib.upnp.av.format.Format;

import d.b.k.MediaResources;

import com.peldaren.airstreamplay.R;
import dlna.sdk.core.xml.DidlAttribute;
import app.upnp.media.MediaDirectory;
import dlna.sdk.core.upnp.server.didl.DidlContainer;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import lib.stream.server.upnp.device.ControlPoint;
import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class VideoDirectory extends MediaDirectory {
    private static final String TAG = "VideoDirectory";

    public boolean loaded = false;

    /**
     * VideoEntry rows that passed the file checks in loadVideos, in query order.
     */
    public List videos;

    /**
     * Keyed by MediaStore id, so a video shown in several containers is built once per scan.
     */
    public LongSparseArray itemCache;

    public Set folderNames;
    /**
     * Year strings in a TreeSet, so year containers come out in ascending order.
     */
    public Set dates;
    /**
     * Keys of the form year|month with zero-padded months, e.g. "2022|11".
     */
    public Set yearMonths;

    public VideoDirectory(String dirName) {
        super(dirName);
    }

    @Override
    public int getFolderClass() {
        return 3;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    public synchronized boolean updateDir(int sortMethod) {
        this.sortMode = sortMethod;
        // Mode 0 on a loaded tree returns it unchanged. Any other mode rescans, so the new sort
        // order applies.
        if (loaded && sortMethod == 0) {
            return loaded;
        }

        try {
            // A rescan that fails leaves a partly built tree: it no longer counts as loaded.
            loaded = false;
            cache.clear();

            // loadVideos catches no exceptions itself, so a failure on any row ends the scan here
            // and updateDir returns false.
            loadVideos();

            buildAllVideos();
            buildFolders();
            buildDateFolders();

            // Unlike PhotoDirectory, the working collections are not set to null here. They stay
            // referenced until the next scan replaces them.
            System.gc();

            loaded = true;
        } catch (Exception e) {
            Log.e(TAG, "updateDir: error " + e.getMessage());
        }

        return loaded;
    }

    /**
     * Adds the container with fixed id "9", listing every scanned video in the order of videos,
     * which follows the query sort.
     */
    private void buildAllVideos() {
        DidlContainer allVideos = new DidlContainer();
        allVideos.setTitle(MediaUtils.getString(R.string.category_video));
        allVideos.setAttribute("id", "9");
        allVideos.setProperty("upnp:class", "object.container.storageFolder");

        addContainer(allVideos);

        DidlItem item;
        Iterator iter = videos.iterator();
        while (iter.hasNext()) {
            VideoEntry entry = (VideoEntry) iter.next();
            item = buildItem(entry);
            if (item != null) allVideos.addChild(item);
        }
    }

    /**
     * Adds the container with fixed id "8", titled with the same string resource as the photo date
     * folder. Each year's container gets one child per year|month key that starts with that year,
     * and each month scans every video.
     */
    private void buildDateFolders() {
        DidlContainer datesDir = new DidlContainer();
        datesDir.setTitle(MediaUtils.getString(R.string.photo_dir_by_date));
        datesDir.setAttribute("id", "8");
        datesDir.setProperty("upnp:class", "object.container.storageFolder");

        addContainer(datesDir);

        Iterator iter = dates.iterator();
        DidlItem item;
        while (iter.hasNext()) {
            String year = (String) iter.next();
            DidlContainer yearDir = new DidlContainer();
            yearDir.setTitle(year);
            yearDir.setProperty("upnp:class", "object.container.storageFolder");
            yearDir.setAttribute("id", MediaUtils.makeId("video" + year));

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

                // The id text joins the prefix, the year and the whole key, e.g. "video" + "2022"
                // + "2022|11".
                monthDir.setAttribute("id", MediaUtils.makeId("video" + year + dateIndex));

                Iterator videoIter = videos.iterator();
                while (videoIter.hasNext()) {
                    VideoEntry video = (VideoEntry) videoIter.next();
                    if (video.year.equals(year) && video.month.equals(month)) {
                        item = buildItem(video);
                        if (item != null) monthDir.addChild(item);
                    }
                }

                yearDir.addChild(monthDir);
            }

            datesDir.addChild(yearDir);
        }

    }

    /**
     * Adds the container with fixed id "7" and groups videos by the name of their parent directory
     * only. Folder containers follow HashSet order, which is not fixed.
     */
    private void buildFolders() {
        DidlContainer foldersDir = new DidlContainer();
        foldersDir.setTitle(MediaUtils.getString(R.string.photo_dir_folder));
        foldersDir.setAttribute("id", "7");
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
            // index is used before it is raised, so the first folder id ends in "/0".
            folderDir.setAttribute("id", MediaUtils.makeId("video/" + folderName + "/" + index));

            Iterator videoIter = videos.iterator();
            while (videoIter.hasNext()) {
                VideoEntry video = (VideoEntry) videoIter.next();
                if (video.folder.equals(folderName)) {
                    item = buildItem(video);
                    if (item != null) folderDir.addChild(item);
                }
            }

            foldersDir.addChild(folderDir);

            index++;
        }

    }

    /**
     * Returns the cached item for the entry's id, or builds, caches and returns a new one.
     * Missing, empty and directory paths give null, and so does a path with no format. Null
     * results are not cached, and the format registry is asked for each uncached video.
     */
    private DidlItem buildItem(VideoEntry entry) {
        if (itemCache.get(entry.id) != null) {
            return (DidlItem) itemCache.get(entry.id);
        } else {
            DidlItem item = new DidlItem();

            File file = new File(entry.path);
            if (!file.exists() || file.length() == 0 || file.isDirectory()) {
                return null;
            }

            Format f = this.server.formatRegistry.getFormat(file, "object.item.videoItem");

            if (f == null) {
                return null;
            }

            item.file = file;
            item.format = f;
            item.entryId = entry.id;
            item.setAttribute("id", MediaUtils.makeId(file.getAbsolutePath()));
            item.setTitle(entry.title);

            if(entry.year != null && entry.month != null && entry.day != null) {
                item.setProperty("dc:date", entry.year + "-" + entry.month + "-" + entry.day);
            }

            item.setProperty("upnp:class", "object.item.videoItem");
            Vector extra = new Vector();
            extra.add(new DidlAttribute("size", Long.toString(file.length())));
            if (entry.duration > 0) {
                // The cast applies to entry.duration before the integer division, so milliseconds
                // become whole seconds: 125500 gives 125.
                String duration = MediaUtils.formatDuration((int) entry.duration / 1000);
                extra.add(new DidlAttribute("duration", duration));
            }
            if (entry.resolution != null) {
                extra.add(new DidlAttribute("resolution", entry.resolution));
            }
            MediaResources.addServerResource(item, this.server, extra);

            // This local shadows the field but holds the same object.
            ControlPoint server = this.server;
            String pid = MediaDirectory.getProfileId();
            // Points at the path /DMSContent/tn/ plus the item id and ".jpg", on this server's
            // host and HTTP port. This method produces no image itself.
            item.setProperty("upnp:albumArtURI", "http://" + server.getHost() + ":" + server.getHttpPort() + "/DMSContent/tn/" + item.getId() + ".jpg");
            item.setPropertyAttribute("upnp:albumArtURI", "dlna:profileID", pid);

            // Keeps the source entry on the item.
            item.data = entry;

            itemCache.put(entry.id, item);

            return item;
        }
    }

    /**
     * Queries only the external video table with a null projection, so every column comes back and
     * each one is found by name. A column the provider lacks gives -1, and its read is skipped.
     * Rows pass the same file checks and last-modified date derivation as photos.
     */
    private void loadVideos() {

        Uri[] contentUri = new Uri[]{
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        };

        videos = new ArrayList();
        folderNames = new HashSet();

        dates = new TreeSet();
        yearMonths = new TreeSet();

        String sort = null;
        if (sortMode == 1)
            sort = MediaStore.Video.Media.DATA;
        else if (sortMode == 2)
            sort = MediaStore.Video.Media.SIZE;


        for (int i = 0; i < contentUri.length; i++) {
            final Uri media = contentUri[i];
            // The cursor is closed after its rows are read. A null cursor means no rows.
            Cursor cursor = AirApplication.getContext().getContentResolver().query(media, null, null, null, sort);

            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                int typeColumn = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                }

                int artistColumn = cursor.getColumnIndex(MediaStore.Video.Media.ARTIST);
                int albumColumn = cursor.getColumnIndex(MediaStore.Video.Media.ALBUM);
                int resolutionColumn = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);

                do {
                    VideoEntry entry = new VideoEntry();

                    if (typeColumn != -1) cursor.getString(typeColumn);
                    if (idColumn != -1) entry.id = cursor.getLong(idColumn);
                    if (nameColumn != -1) entry.path = cursor.getString(nameColumn);
                    if (sizeColumn != -1) cursor.getLong(sizeColumn);

                    // title
                    if (titleColumn != -1) entry.setTitle(cursor.getString(titleColumn));
                    // Falls back to the text after the last slash of DATA, e.g. "/a/b/clip.mp4"
                    // gives "clip.mp4". This read does not check for -1 or a null path.
                    if (entry.title == null) {
                        String data = cursor.getString(nameColumn);
                        entry.setTitle(data.subSequence(data.lastIndexOf("/") + 1, data.length()).toString());
                    }

                    // duration
                    if (durationColumn != -1) {
                        long duration = cursor.getLong(durationColumn);
                        // A stored duration of 0 triggers a probe. MediaPlayer opens the path and
                        // reports the duration in milliseconds. If it returns null or throws, the
                        // duration stays 0 and buildItem adds no duration attribute. The probe
                        // runs before the path checks below, and the player is always released in
                        // finally.
                        if (duration != 0)
                            entry.duration = duration;
                        else {
                            entry.duration = 0;
                            MediaPlayer mp = null;
                            try {
                                mp = MediaPlayer.create(AirApplication.getContext(), Uri.parse(entry.path));
                                if(mp != null) {
                                    entry.duration = mp.getDuration();
                                }
                            } catch (Exception e) {
                            } finally {
                                if(mp != null) mp.release();
                            }
                        }
                    }

                    if (artistColumn != -1) cursor.getString(artistColumn);
                    if (albumColumn != -1) entry.album = cursor.getString(albumColumn);
                    if (resolutionColumn != -1) entry.resolution = cursor.getString(resolutionColumn);

                    // Inside a do/while, continue jumps to moveToNext, so only this row is
                    // dropped.
                    if (entry.path == null)
                        continue;

                    // A new Calendar is made for each row.
                    Calendar c = Calendar.getInstance();

                    File file = new File(entry.path);

                    if (!file.exists() || !file.isFile())
                        continue;
                    if (file.getParentFile() == null)
                        continue;

                    entry.modified = file.lastModified();
                    entry.folder = file.getParentFile().getName();

                    folderNames.add(entry.folder);

                    c.setTimeInMillis(entry.modified);
                    String year = String.valueOf(c.get(Calendar.YEAR));
                    // Calendar.MONTH counts from 0, so 0 to 8 get a leading zero. MONTH 0 becomes
                    // "01" and MONTH 9 becomes "10".
                    String month = c.get(Calendar.MONTH) < 9 ? "0" + (c.get(Calendar.MONTH) + 1) : String.valueOf(c.get(Calendar.MONTH) + 1);
                    entry.year = year;
                    entry.month = month;
                    entry.day = String.valueOf(c.get(Calendar.DATE));

                    dates.add(year);
                    yearMonths.add(year + "|" + month);

                    videos.add(entry);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        // A fresh item cache for each scan, so no item from an earlier scan survives.
        itemCache = new LongSparseArray();
    }

}
