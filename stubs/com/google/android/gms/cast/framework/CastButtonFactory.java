// Stand-in for the Google Cast framework's button factory (the Cast SDK is not served here):
// hands back the menu's route item, whose button never finds a Chromecast.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public class CastButtonFactory {
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        // Only looks the item up; the Cast framework also sets up its route button.
        return menu.findItem(menuResourceId);
    }
}
