// The start of the whole app (README "## Start"), hosted as Android would host it. Not named *Test,
// so only -Dtest=host.Start runs it.
package host;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.peldaren.airstreamplay.AppHost;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.gui.SlidingTabsCategoryFragment;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.service.MultimediaService;
import com.peldaren.airstreamplay.service.StreamService;
import com.peldaren.airstreamplay.service.StreamServiceController;

import host.media.MediaLibraryProvider;
import host.renderer.MediaRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Started inside start and stopped by stop; its URL is printed for reference.
     */
    MediaRenderer tv = new MediaRenderer("AirStream Start TV");
    HomeActivity home;
    /**
     * Guards stop so sharing and the renderer are stopped once, whether stop is reached from
     * finally or from the shutdown hook.
     */
    boolean stopped;

    @Test
    public void start() throws Exception {
        // An empty value means no folder was given, and samples builds a temporary one.
        String dir = System.getProperty(MediaLibraryProvider.MEDIA_DIR_PROPERTY, "");
        File folder = dir.isEmpty() ? samples() : new File(dir).getAbsoluteFile();
        // Written back so the property names the folder actually used, including a generated
        // sample folder.
        System.setProperty(MediaLibraryProvider.MEDIA_DIR_PROPERTY, folder.getPath());
        // Defaults to 300; 0 means serve until interrupted.
        int seconds = Integer.getInteger("airstream.run.seconds", 300);
        AppHost.reset();
        // Each regular file is registered with ShadowMediaPlayer before the app starts;
        // try-with-resources closes the walk's directory handles.
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            files.filter(Files::isRegularFile).forEach(Start::addMediaInfo);
        }
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        AppHost.bind(StreamService.class);
        AppHost.bind(MultimediaService.class);
        String tvUrl = tv.start();
        // Lets an interrupt such as Ctrl-C still stop sharing and the renderer; stop is
        // synchronized and flagged, so the hook and finally run its body at most once.
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            StreamServiceController controller = StreamServiceController.getInstance();
            // Only the start of sharing is asserted; the discovery wait below times out after 20 s
            // with its result ignored, so an empty network does not stop the run.
            assertTrue("sharing did not start", waitFor(() -> home.miniBar != null && controller.isSharing(), 30));
            waitFor(() -> home.castDeviceManager.getDevices().size() > 0 && controller.getMediaServers().length > 0, 20);
            System.out.println("Media folder: " + folder + "\nLocal DLNA server: http://" + controller.getServerIp()
                    + ":" + controller.getServerPort() + "/description.xml\nTV stand-in: " + tvUrl);
            // Visits each int from VIDEO_CATEGORY to PHOTO_CATEGORY inclusive.
            for (int i = HomeActivity.VIDEO_CATEGORY; i <= HomeActivity.PHOTO_CATEGORY; i++) {
                home.goCategoryFragment(i);
                // Runs the fragment switch now, so tab reads the new category's fragment rather
                // than the old one.
                home.getSupportFragmentManager().executePendingTransactions();
                // tab is null-checked first because the current tab may not exist yet while the
                // fragment sets up.
                waitFor(() -> tab() != null && tab().loaded && !tab().getCategory().isLoading(), 20);
                System.out.println("Home, " + home.sidebarAdapter.currentFragmentId + ": tabs "
                        + Arrays.stream(((SlidingTabsCategoryFragment) home.getActionFragment()).tabViews).map(TextView::getText).collect(toList())
                        + ", first tab shows " + tab().items.stream().map(item -> item.title).collect(toList()));
            }
            home.goCategoryFragment(HomeActivity.VIDEO_CATEGORY);
            System.out.println("Cast devices found: " + home.castDeviceManager.getDevices() + "\nMedia servers found: "
                    + Arrays.stream(controller.getMediaServers()).map(d -> d.name + " " + d.udn).collect(toList())
                    + (seconds == 0 ? "\nServing until interrupted (Ctrl-C)." : "\nServing for " + seconds + " s."));
            // The condition never holds, so this only idles the main looper for the whole time;
            // Long.MAX_VALUE / 2000 keeps end from overflowing, since times 1000 it is MAX_VALUE /
            // 2 and adding the current millis stays below MAX_VALUE.
            waitFor(() -> false, seconds == 0 ? Long.MAX_VALUE / 2000 : seconds);
        } finally {
            stop();
        }
    }

    synchronized void stop() {
        if (!stopped) {
            stopped = true;
            StreamServiceController.getInstance().stopSharing();
            tv.stop();
        }
    }

    /**
     * The cast holds once goCategoryFragment has shown a category.
     */
    ContentFragment tab() {
        return ((SlidingTabsCategoryFragment) home.getActionFragment()).getCurrentTab();
    }

    /** Idles the main looper until the condition holds (true) or the seconds pass (false). */
    static boolean waitFor(BooleanSupplier condition, long seconds) throws InterruptedException {
        // Each round checks the condition first, then idles the looper and sleeps 100 ms of real
        // time; the deadline is wall-clock time.
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (condition.getAsBoolean()) {
                return true;
            }
            // Advances Robolectric's main looper clock, so posted and delayed tasks run; without
            // it, callbacks sent to the main thread would never run here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** Robolectric's MediaPlayer plays a path only once told its length: a WAV's own, else 60 s. */
    static void addMediaInfo(Path file) {
        // Kept when the file is not audio AudioSystem can read, because getAudioFileFormat throws.
        int millis = 60000;
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file.toFile());
            // Frames times 1000 over the frame rate, in long arithmetic: the sample tone.wav has
            // 24000 frames at 8000 Hz, giving 3000 ms.
            millis = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
        } catch (Exception notAudio) {
            // the default length
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.toString()), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** A new folder with a 3 s tone, a picture and a clip (an MP4 header only). */
    static File samples() throws Exception {
        File dir = Files.createTempDirectory("airstream-media").toFile();
        // 24000 one-byte frames at 8000 per second make 3 s of mono sound.
        byte[] pcm = new byte[8000 * 3]; // 8-bit unsigned at 8 kHz: a 444 Hz square wave
        for (int i = 0; i < pcm.length; i++) {
            // i / 9 % 2 flips every 9 samples, so values alternate between 96 and 160 around the
            // unsigned midpoint 128; one period is 18 samples, and 8000 / 18 is about 444 Hz.
            pcm[i] = (byte) (i / 9 % 2 * 64 + 96);
        }
        // 8000 Hz, 8 bits, mono, unsigned, little-endian; the length is given in frames, which
        // equals the byte count at one byte per frame.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false),
                pcm.length), AudioFileFormat.Type.WAVE, new File(dir, "tone.wav"));
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        // Fills an 80 by 80 circle centred at (80, 60) in the 160 by 120 image.
        image.getGraphics().fillOval(40, 20, 80, 80);
        ImageIO.write(image, "png", new File(dir, "picture.png"));
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        return dir;
    }
}
