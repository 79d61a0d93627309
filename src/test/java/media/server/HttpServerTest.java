/*
 * Serves a 100-byte file through HttpServer's PlayList path and checks a full response, an
 * open-ended range and a bounded range. The file reaches the server only through
 * MultimediaServiceController's play list, so the test first resets the controller's static state,
 * binds it to a real MultimediaService through Robolectric and loads a two-entry list. The server
 * then starts on a socket forced onto loopback, and the finally block stops it.
 */
package media.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.service.MultimediaService;
import com.peldaren.airstreamplay.service.MultimediaServiceController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import app.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPlayListItemIsServedWholeAndByRange() throws Exception {
        byte[] content = new byte[100];
        // Each byte equals its index, so any slice can be compared with copyOfRange.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        File file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), content);
        MediaCategory clip = new MediaCategory();
        clip.title = "Clip";
        clip.path = file.getPath();
        clip.size = "100";

        Application app = RuntimeEnvironment.getApplication();
        // Clears the static instance and bound flag, so getInstance builds a fresh, unbound
        // controller whatever an earlier test left.
        MultimediaServiceController.instance = null;
        MultimediaServiceController.bound = false;
        MultimediaService service = Robolectric.buildService(MultimediaService.class).create().get();
        // Robolectric answers bindService for this component with the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultimediaService.class), service.onBind(null));
        MultimediaServiceController.getInstance().bindMediaService(app);
        // Runs the connection callback queued on the main looper, so the controller is bound
        // before loadPlayList.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 selects the clip behind an empty entry at 0, matching the "/PlayList/1.mp4" path
        // below.
        MultimediaServiceController.getInstance().loadPlayList(Arrays.asList(new MediaCategory(), clip), 1, false);

        // Port 0 lets the system pick a free port; getListeningPort gives the one picked.
        HttpServer server = new HttpServer(0, app);
        // Only the loopback interface, whatever address the server asks for.
        server.setServerSocketFactory(() -> new ServerSocket() {
            @Override
            public void bind(SocketAddress address, int backlog) throws IOException {
                // Keeps the requested port but always binds 127.0.0.1.
                super.bind(new InetSocketAddress("127.0.0.1", ((InetSocketAddress) address).getPort()), backlog);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getListeningPort() + "/PlayList/1.mp4";
            HttpURLConnection whole = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, whole.getResponseCode());
            assertEquals("video/mp4", whole.getContentType());
            assertArrayEquals(content, MediaUtils.readBytes(whole.getInputStream()));

            HttpURLConnection part = (HttpURLConnection) new URL(url).openConnection();
            // An open range from 40 covers bytes 40 to 99, 60 bytes, answered with 206.
            part.setRequestProperty("Range", "bytes=40-");
            assertEquals(206, part.getResponseCode());
            assertEquals("bytes 40-99/100", part.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(content, 40, 100), MediaUtils.readBytes(part.getInputStream()));

            HttpURLConnection first = (HttpURLConnection) new URL(url).openConnection();
            // The end is inclusive, so 0-9 is 10 bytes; getHeaderField sends the request without a
            // separate status check.
            first.setRequestProperty("Range", "bytes=0-9");
            assertEquals("bytes 0-9/100", first.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(content, 0, 10), MediaUtils.readBytes(first.getInputStream()));
        } finally {
            server.stop();
        }
    }
}
