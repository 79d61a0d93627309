package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import com.peldaren.airstreamplay.AirApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Pictures for the cast HTTP server: a picture from a URL, scaled down, and the thumbnail that
 * the phone's media library keeps for a video.
 */
public class BitmapLoader {

    /**
     * Downloads the picture at url and decodes it at the largest power-of-two reduction that still
     * covers width x height; null when it cannot be read or decoded.
     */
    public static Bitmap loadBitmap(String url, int width, int height) {
        try {
            // The whole body is held in memory because the bytes are decoded twice: once for the
            // size and once for the pixels.
            byte[] data = MediaUtils.readBytes(new URL(url).openStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Decodes the bounds only: no pixels are allocated, just outWidth and outHeight.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // For example, 4000x3000 at 1000x1000 gives sample 2. A sample of 4 would leave
            // 1000x750, which falls short in height.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off and the pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Log.w("BitmapLoader", "loadBitmap " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The media library's mini thumbnail of the video with this id, as PNG bytes; null when it has
     * none.
     */
    public static byte[] loadThumbnailData(long videoId) {
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(AirApplication.getContext().getContentResolver(),
                videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The picture in the file at the largest power-of-two reduction whose sides still reach size;
     * null when the file is not a picture.
     */
    public static Bitmap decodeFile(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Files that are not pictures, or cannot be read, leave the sizes at -1 or 0.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For example, 3000x2000 at size 600 gives sample 2. A sample of 4 would leave 750x500,
        // which is short of 600.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
