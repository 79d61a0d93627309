/*
 * Checks that the widget shows MultimediaService's current track and that its next and pause
 * buttons drive the service. A shadow AppWidgetManager supplies the two update calls the provider
 * makes, so the widget view Robolectric creates receives them. The test loads a two-item play list
 * through the service's binder, clicks views of the widget and idles the main looper before each
 * check.
 */
package com.peldaren.airstreamplay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.service.MultimediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AirAppWidgetProviderTest.ShadowProviderWidgetManager.class)
public class AirAppWidgetProviderTest {

    /**
     * Robolectric leaves out updateAppWidget(ComponentName, RemoteViews) and
     * partiallyUpdateAppWidget, which the provider uses. As on Android, a full update replaces
     * every widget of that provider with the views given (see setAlwaysRecreateViewsDuringUpdate),
     * and a partial one applies them to the widget shown.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id of the provider and sets the given views on each.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                // reapply changes the existing view in place, so a view fetched earlier sees the
                // update.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /**
     * Registers a 180000 ms duration for the path so the shadow player can load the item; the type
     * is left at its default.
     */
    static MediaCategory track(String title, String artist, String path) {
        MediaCategory item = new MediaCategory();
        item.title = title;
        item.artist = artist;
        item.path = path;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
        return item;
    }

    @Test
    public void theWidgetShowsWhatPlaysAndItsButtonsDriveTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates one widget of this provider with the widget_play layout and returns its id.
        int widgetId = widgets.createWidget(AirAppWidgetProvider.class, R.layout.widget_play);
        // Each full update builds the widget view again from the RemoteViews, as Android does.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // The service is created without binding; the test uses its binder field directly.
        MultimediaService service = Robolectric.buildService(MultimediaService.class).create().get();

        // Plays from index 0 at once.
        service.binder.loadPlayList(Arrays.asList(track("Intro", "Band", "/music/intro.mp3"),
                track("Outro", "", "/music/outro.mp3")), 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        // This view object is kept for the rest of the test; every later check reads it after a
        // click.
        View widget = widgets.getViewFor(widgetId);
        // Title and artist joined by a dash.
        assertEquals("Intro - Band", ((TextView) widget.findViewById(R.id.song_name)).getText().toString());

        widget.findViewById(R.id.iv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.binder.getCurrentIndex());
        // With an empty artist only the title shows.
        assertEquals("Outro", ((TextView) widget.findViewById(R.id.song_name)).getText().toString());

        // The same button pauses and then resumes.
        widget.findViewById(R.id.iv_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.binder.isPlaying());
        widget.findViewById(R.id.iv_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.binder.isPlaying());
    }
}
