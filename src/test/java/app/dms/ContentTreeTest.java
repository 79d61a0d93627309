/*
 * Builds a small media tree on disk, points the media library provider at it, and checks how the
 * video, photo and music directories of a local content server group the files into containers.
 * setUp writes files with chosen modification times and ID3v1 tags. Each test then adds one
 * directory to the ControlPoint, refreshes it, and looks containers up by id. Helpers read the
 * titles of children, the parent folders of items, and an item's res URL and protocolInfo.
 */
package app.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dms.photo.PhotoDirectory;
import app.dms.video.VideoDirectory;
import app.media.directory.MusicDirectory;
import app.upnp.media.MediaDirectory;
import com.peldaren.airstreamplay.AirApplication;
import com.peldaren.airstreamplay.service.StreamService;
import dlna.sdk.core.upnp.server.didl.DidlObject;
import dlna.sdk.core.upnp.server.didl.DidlProperty;
import dlna.sdk.core.upnp.server.didl.media.DidlItem;
import host.media.MediaLibraryProvider;
import lib.stream.server.upnp.device.ControlPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentTreeTest {
    /**
     * JUnit makes a new test instance for each test, so each test adds its directory to a fresh
     * server.
     */
    private ControlPoint server;
    /**
     * The temporary root that all test files are written under.
     */
    private File dir;

    // Folders a (March 2021) and b (November 2020) each hold a clip.mp4, a pic.png and a
    // song.mp3; c holds one more track.
    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("media").toFile();
        // GregorianCalendar counts months from 0, so 2 is March and 10 is November; the date
        // checks expect "03" and "11".
        long march = new GregorianCalendar(2021, 2, 15, 12, 0).getTimeInMillis();
        long november = new GregorianCalendar(2020, 10, 15, 12, 0).getTimeInMillis();
        // The 32 bytes written as pic.png; the bytes after the puts stay zero.
        byte[] png = ByteBuffer.allocate(32).putLong(0x89504E470D0A1A0AL).putInt(13).putInt(0x49484452)
                .putInt(4).putInt(3).array();
        for (String folder : new String[]{"a", "b"}) {
            // a gets the March time and b the November one, so the date tree puts the two files in
            // different years.
            long time = folder.equals("a") ? march : november;
            write(folder + "/clip.mp4", new byte[100], time);
            write(folder + "/pic.png", png, time);
        }
        // Genre bytes: the music test expects b's 13 to come out as Pop and the 17 of a and c as
        // Rock.
        write("a/song.mp3", id3("One", "Ann", "First", 17), march);
        write("b/song.mp3", id3("Two", "Ann", "First", 13), november);
        write("c/tune.mp3", id3("Three", "Bob", "Second", 17), march);
        // The property names the temporary folder for MediaLibraryProvider and is set before the
        // provider is set up.
        System.setProperty(MediaLibraryProvider.MEDIA_DIR_PROPERTY, dir.getPath());
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        // As StreamService.initServer builds the device; 127.0.0.1 is the host until Wi-Fi is set.
        server = new ControlPoint(asset(StreamService.DESCRIPTION_FILENAME),
                asset(StreamService.SCPD_CONTENTDIRECTORY_FILENAME), asset(StreamService.SCPD_CONNECTIONMANAGER_FILENAME));
        // assertRes expects this port in every res URL.
        server.setHttpPort(38600);
    }

    @Test
    public void videosGroupByFolderAndDate() {
        // The ids are the All, folders and dates containers, in the order of
        // assertFoldersAndDates' parameters.
        assertFoldersAndDates(load(new VideoDirectory("Videos")), "9", "7", "8", ".mp4", "video/mp4");
    }

    @Test
    public void photosGroupByFolderAndDate() {
        assertFoldersAndDates(load(new PhotoDirectory("Photos")), "26", "24", "25", ".png", "image/png");
    }

    @Test
    public void musicGroupsTracksByGenreArtistAndAlbum() {
        MediaDirectory music = load(new MusicDirectory("Music"));
        DidlObject all = music.findObject("13");
        // There are three tracks: a/song.mp3, b/song.mp3 and c/tune.mp3.
        assertEquals(3, all.getChildCount());
        assertRes(all.getChild(0), all.getChild(0).getId() + ".mp3", "audio/mpeg:DLNA.ORG_PN=MP3;");
        DidlObject genres = music.findObject("14");
        // Pop sorts first, and it holds only b's song.
        assertEquals(List.of("Pop", "Rock"), titles(genres));
        assertEquals(List.of("b"), folderOf(genres.getChild(0)));
        assertEquals(List.of("a", "c"), folderOf(genres.getChild(1)));
        DidlObject artists = music.findObject("15");
        assertEquals(List.of("Ann", "Bob"), titles(artists));
        assertEquals(List.of("First"), titles(artists.getChild(0)));
        // Ann has one album, First, which holds both of her songs, from a and b.
        assertEquals(List.of("a", "b"), folderOf(artists.getChild(0).getChild(0)));
        assertEquals(List.of("Second"), titles(artists.getChild(1)));
        DidlObject albums = music.findObject("16");
        assertEquals(List.of("First", "Second"), titles(albums));
        assertEquals(List.of("a", "b"), folderOf(albums.getChild(0)));
        assertEquals(List.of("c"), folderOf(albums.getChild(1)));
    }

    private MediaDirectory load(MediaDirectory directory) {
        // The directory is added before refresh so that the refresh fills it; the same object is
        // returned for findObject.
        server.addContainer(directory);
        server.mediaDirectory.refresh();
        return directory;
    }

    // Same-named files of folders a and b: both in All, each in its folder and in its month.
    private void assertFoldersAndDates(MediaDirectory media, String allId, String foldersId, String datesId, String suffix, String mime) {
        DidlObject all = media.findObject(allId);
        assertEquals(2, all.getChildCount());
        // Only the first child is checked; its URL must end with its own object id plus the file
        // suffix.
        assertRes(all.getChild(0), all.getChild(0).getId() + suffix, mime + ":");
        DidlObject folders = media.findObject(foldersId);
        assertEquals(2, folders.getChildCount());
        // Each folder container must hold only the file from the folder that shares its title.
        for (Object folder : folders.children) {
            assertEquals(List.of(((DidlObject) folder).getTitle()), folderOf((DidlObject) folder));
        }
        DidlObject dates = media.findObject(datesId);
        // Years sort ascending, so 2020 (folder b) comes before 2021 (folder a).
        assertEquals(List.of("2020", "2021"), titles(dates));
        assertEquals(List.of("11"), titles(dates.getChild(0)));
        assertEquals(List.of("b"), folderOf(dates.getChild(0).getChild(0)));
        assertEquals(List.of("03"), titles(dates.getChild(1)));
        assertEquals(List.of("a"), folderOf(dates.getChild(1).getChild(0)));
    }

    // The parent folder names of the container's items.
    private static List<String> folderOf(DidlObject container) {
        List<String> names = new ArrayList<>();
        for (Object item : container.children) {
            // Every child must be a DidlItem with a file; a nested container would throw
            // ClassCastException here.
            names.add(((DidlItem) item).file.getParentFile().getName());
        }
        return names;
    }

    private void assertRes(DidlObject item, String urlEnd, String protocol) {
        DidlProperty res = item.getProperty("res");
        // The URL doubles as the failure message, so a mismatch shows what the server built.
        assertTrue(res.value, res.value.startsWith("http://127.0.0.1:38600/DMSContent/") && res.value.endsWith(urlEnd));
        String info = res.getAttribute("protocolInfo").value;
        // Examples: "http-get:*:video/mp4:" for the clips and
        // "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;" for the songs.
        assertTrue(info, info.startsWith("http-get:*:" + protocol));
    }

    private static List<String> titles(DidlObject container) {
        List<String> titles = new ArrayList<>();
        for (Object child : container.children) {
            titles.add(((DidlObject) child).getTitle());
        }
        return titles;
    }

    private void write(String path, byte[] data, long modified) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        // The time is set after writing, because the write itself would set the modification time
        // to now.
        file.setLastModified(modified);
    }

    // 100 bytes of audio and an ID3v1 tag.
    private static byte[] id3(String title, String artist, String album, int genre) {
        // 228 bytes are 100 zero bytes of audio followed by the 128-byte ID3v1 tag, which starts
        // with "TAG".
        ByteBuffer tag = ByteBuffer.allocate(228).position(100).put("TAG".getBytes(StandardCharsets.ISO_8859_1));
        for (String field : new String[]{title, artist, album}) {
            // Arrays.copyOf pads each field with zeros or cuts it to exactly 30 bytes, keeping the
            // fields at their fixed offsets.
            tag.put(Arrays.copyOf(field.getBytes(StandardCharsets.ISO_8859_1), 30));
        }
        // The year follows the three text fields; the comment field stays zero, and position 227,
        // the last byte, holds the genre.
        return tag.put("2001".getBytes(StandardCharsets.ISO_8859_1)).position(227).put((byte) genre).array();
    }

    private static String asset(String name) throws Exception {
        // Reads a packaged asset of the app, such as the device description, as a UTF-8 string.
        return new String(AirApplication.getContext().getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
    }
}
