/*
 * Groups one grid item's views (thumbnail, text fields and overlay) with its list index in a
 * single object.
 */
package app.ui.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {
    public View root;
    public ImageView thumbnail;
    public TextView durationView;
    public TextView titleView;
    public TextView subtitleView;
    public View overlay;
    public int index;
}
