/*
 * Shows the video listing as a ContentFragment backed by an AllVideoCategory created in onAttach.
 * Its long-press menu follows the audio view's flow with one extra gate: nothing is added when the
 * current renderer's type is 0. Otherwise the pressed row is looked up by adapter position and
 * must match the active media source. A chosen menu item is then passed with that position to
 * queueAllFromPosition, with the superclass as fallback.
 */
package com.peldaren.airstreamplay.gui.view;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.gategory.AllVideoCategory;
import com.peldaren.airstreamplay.gui.gategory.Category;

public class AllVideoFragment extends ContentFragment {

    public AllVideoCategory videoCategory;

    @Override
    public Category getCategory() {
        return videoCategory;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        videoCategory = new AllVideoCategory(getLifecycleActivity(), this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // This check runs before the row lookup, so with a type-0 renderer the menu info is never
        // cast or read.
        if (castDeviceManager.getCurrentRenderer().getRendererType() == 0) {
            return;
        }

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        MediaCategory item = getSelectMediaItem(info.position);
        int currentType = multimediaService.getCurrentMediaSourceType();

        // Only offer the menu when no source is active or the item belongs to the active one
        if (currentType != 0 && item.mediaSourceType != currentType) {
            return;
        }

        MenuInflater inflater = getLifecycleActivity().getMenuInflater();
        inflater.inflate(R.menu.audio_menu, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // A null menu info, or a false result from queueAllFromPosition, leaves the item to the
        // superclass handler.
        if (info != null && queueAllFromPosition(item, info.position)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getContentType() {
        return "video";
    }

}
