// Stands in for the phone's media library (MediaStore) together with MediaLibraryProvider: one
// media file under the shared folder, with what the media scanner would have read from it (kind
// and mime type by extension, image size from a PNG/JPEG header, the ID3v1 tag of an .mp3, the
// length of a WAV, MP3 or MP4-family file).
package host.media;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

final class MediaFile {
    static final int VIDEO = 1;
    static final int IMAGE = 2;
    static final int AUDIO = 3;

    static final String UNKNOWN = "<unknown>";

    // extension -> {kind, mime type}
    private static final Map<String, Object[]> TYPES = new HashMap<>();

    // The genre names of ID3v1, indexed by the tag's genre byte.
    private static final String[] GENRES = {
            "Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge", "Hip-Hop",
            "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock",
            "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
            "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance",
            "Classical", "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise",
            "AlternRock", "Bass", "Soul", "Punk", "Space", "Meditative", "Instrumental Pop",
            "Instrumental Rock", "Ethnic", "Gothic", "Darkwave", "Techno-Industrial", "Electronic",
            "Pop-Folk", "Eurodance", "Dream", "Southern Rock", "Comedy", "Cult", "Gangsta",
            "Top 40", "Christian Rap", "Pop/Funk", "Jungle", "Native American", "Cabaret",
            "New Wave", "Psychadelic", "Rave", "Showtunes", "Trailer", "Lo-Fi", "Tribal",
            "Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock"};

    static {
        type(VIDEO, "video/mp4", "mp4", "m4v");
        type(VIDEO, "video/x-matroska", "mkv");
        type(VIDEO, "video/avi", "avi");
        type(VIDEO, "video/3gpp", "3gp");
        type(VIDEO, "video/webm", "webm");
        type(VIDEO, "video/quicktime", "mov");
        type(VIDEO, "video/mpeg", "mpg", "mpeg");
        type(VIDEO, "video/mp2ts", "ts");
        type(VIDEO, "video/x-ms-wmv", "wmv");
        type(VIDEO, "video/x-flv", "flv");
        type(IMAGE, "image/jpeg", "jpg", "jpeg");
        type(IMAGE, "image/png", "png");
        type(IMAGE, "image/gif", "gif");
        type(IMAGE, "image/bmp", "bmp");
        type(IMAGE, "image/webp", "webp");
        type(AUDIO, "audio/mpeg", "mp3");
        type(AUDIO, "audio/mp4", "m4a");
        type(AUDIO, "audio/aac", "aac");
        type(AUDIO, "audio/x-wav", "wav");
        type(AUDIO, "audio/ogg", "ogg");
        type(AUDIO, "audio/flac", "flac");
    }

    final File file;
    final String mimeType;
    final long id;
    final int kind;
    int width;
    int height;
    String title;
    String artist = UNKNOWN;
    String album = UNKNOWN;
    String genre;
    Integer year;
    int track;
    long duration;

    private MediaFile(File file, int kind, String mimeType) {
        this.file = file;
        this.kind = kind;
        this.mimeType = mimeType;
        this.id = idOf(file.getAbsolutePath());
        String name = file.getName();
        this.title = name.substring(0, name.lastIndexOf('.'));
    }

    private static void type(int kind, String mimeType, String... extensions) {
        for (String extension : extensions) {
            TYPES.put(extension, new Object[]{kind, mimeType});
        }
    }

    // A stable id for a file path or a group name: 31 bits of its CRC-32, so it also fits in an
    // int (PhotoDirectory reads the id with getInt).
    static long idOf(String key) {
        // Two paths can share an id here, unlike MediaStore, whose _id is a unique row key.
        CRC32 crc = new CRC32();
        crc.update(key.getBytes(StandardCharsets.UTF_8));
        return crc.getValue() & 0x7fffffffL;
    }

    // Every file of the kind under root, searched recursively, in path order.
    static List<MediaFile> scan(File root, int kind) {
        List<MediaFile> found = new ArrayList<>();
        collect(root, kind, found);
        return found;
    }

    private static void collect(File dir, int kind, List<MediaFile> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            // Hidden folders and folders holding .nomedia are scanned too, unlike MediaStore,
            // which leaves them out.
            if (child.isDirectory()) {
                collect(child, kind, found);
                continue;
            }
            String name = child.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            Object[] type = TYPES.get(extension);
            if (name.lastIndexOf('.') <= 0 || type == null || (Integer) type[0] != kind) {
                continue;
            }
            MediaFile media = new MediaFile(child, kind, (String) type[1]);
            try {
                if (kind == IMAGE) {
                    media.readImageSize();
                } else if (kind == AUDIO && extension.equals("mp3")) {
                    media.readId3v1();
                }
                media.duration = media.readDuration(extension);
            } catch (IOException e) {
                // Unreadable headers leave the fallbacks in place, as the scanner would.
            }
            found.add(media);
        }
    }

    private void readImageSize() throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int magic = in.readUnsignedShort();
            if (magic == 0x8950) {
                // PNG: signature (8 bytes), IHDR length and type (8 bytes), width, height
                in.skipBytes(14);
                width = in.readInt();
                height = in.readInt();
            } else if (magic == 0xFFD8) {
                readJpegSize(in);
            }
        }
    }

    // Walks the JPEG segments up to the start-of-frame, which holds the height and width.
    private void readJpegSize(DataInputStream in) throws IOException {
        while (true) {
            int marker = in.readUnsignedByte();
            if (marker != 0xFF) {
                return;
            }
            while (marker == 0xFF) {
                marker = in.readUnsignedByte();
            }
            if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD8)) {
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) {
                return;
            }
            int length = in.readUnsignedShort();
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                in.readUnsignedByte();
                height = in.readUnsignedShort();
                width = in.readUnsignedShort();
                return;
            }
            in.skipBytes(length - 2);
        }
    }

    // The ID3v1 tag: the last 128 bytes, "TAG", title, artist, album (30 bytes each), year (4),
    // comment (30, whose last byte is the track when the byte before it is 0) and the genre byte.
    private void readId3v1() throws IOException {
        byte[] tag = new byte[128];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() < tag.length) {
                return;
            }
            in.seek(in.length() - tag.length);
            in.readFully(tag);
        }
        if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') {
            return;
        }
        title = field(tag, 3, 30, title);
        artist = field(tag, 33, 30, artist);
        album = field(tag, 63, 30, album);
        try {
            year = Integer.valueOf(field(tag, 93, 4, ""));
        } catch (NumberFormatException e) {
            year = null;
        }
        if (tag[125] == 0 && tag[126] != 0) {
            track = tag[126] & 0xFF;
        }
        int genreByte = tag[127] & 0xFF;
        genre = genreByte < GENRES.length ? GENRES[genreByte] : null;
    }

    private static String field(byte[] tag, int offset, int length, String fallback) {
        String text = new String(tag, offset, length, StandardCharsets.ISO_8859_1);
        int end = text.indexOf('\0');
        text = (end >= 0 ? text.substring(0, end) : text).trim();
        return text.isEmpty() ? fallback : text;
    }

    // The length in ms from the file's own header: a WAV through javax.sound, an MP3 from its first
    // frame's bit rate and the file size, the MP4 family from its mvhd box; 0 when it says nothing.
    private long readDuration(String extension) throws IOException {
        if (extension.equals("wav")) {
            try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
                return (long) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
            } catch (UnsupportedAudioFileException e) {
                return 0;
            }
        }
        // Other formats, such as mkv, webm, ogg or flac, get 0 here, where MediaStore would give
        // their length.
        if (!extension.equals("mp3") && !Arrays.asList("mp4", "m4v", "m4a", "mov", "3gp").contains(extension)) {
            return 0;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return extension.equals("mp3") ? mp3Duration(in) : mvhdDuration(in);
        }
    }

    // After an ID3v2 tag (its size is syncsafe), the first MPEG audio layer III frame header gives
    // the bit rate in kbit/s; the rest of the file divided by it is the length (constant bit rate).
    private static long mp3Duration(RandomAccessFile in) throws IOException {
        long start = 0;
        byte[] header = new byte[10];
        in.readFully(header);
        if (header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
            start = 10 + ((header[6] & 0x7F) << 21 | (header[7] & 0x7F) << 14 | (header[8] & 0x7F) << 7 | header[9] & 0x7F);
        }
        in.seek(start);
        int b0 = in.read(), b1 = in.read(), b2 = in.read();
        if (b0 != 0xFF || (b1 & 0xE6) != 0xE2) {
            return 0;
        }
        int[] kbps = (b1 & 0x18) == 0x18
                ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0}
                : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
        int rate = kbps[b2 >> 4];
        return rate == 0 ? 0 : (in.length() - start) * 8 / rate;
    }

    // Walks the boxes (32-bit size, or 1 and a 64-bit size, or 0 for the rest) into moov, whose
    // mvhd holds the time scale and the duration in its units (64-bit fields in version 1).
    private static long mvhdDuration(RandomAccessFile in) throws IOException {
        long pos = 0;
        long end = in.length();
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, StandardCharsets.ISO_8859_1);
            int headerSize = 8;
            if (size == 1) {
                size = in.readLong();
                headerSize = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(version == 1 ? 19 : 11);
                long scale = in.readInt() & 0xFFFFFFFFL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return scale == 0 ? 0 : units * 1000 / scale;
            }
            if (size < headerSize) {
                return 0;
            }
            if (type.equals("moov")) {
                end = pos + size;
                pos += headerSize;
            } else {
                pos += size;
            }
        }
        return 0;
    }
}
