/*
 * Shows the audio listing as a ContentFragment backed by an AllAudioCategory, and adds a
 * long-press context menu for queueing. The category is created in onAttach, so getCategory
 * returns null until the fragment is attached. onCreateContextMenu looks up the pressed row by its
 * adapter position and inflates the menu only when that row fits the active media source.
 * onContextItemSelected then passes the chosen item and the same position to queueAllFromPosition,
 * and falls back to the superclass when that call reports nothing handled.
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
import com.peldaren.airstreamplay.gui.gategory.AllAudioCategory;
import com.peldaren.airstreamplay.gui.gategory.Category;

public class AllMusicFragment extends ContentFragment {

    public AllAudioCategory audioCategory;

    @Override
    public Category getCategory() {
        return audioCategory;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        audioCategory = new AllAudioCategory(getLifecycleActivity(), this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The cast assumes the menu was registered on an AdapterView, whose menu info carries the
        // pressed row's position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        MediaCategory item = getSelectMediaItem(info.position);
        int currentType = multimediaService.getCurrentMediaSourceType();

        // Only offer the menu when no source is active or the item belongs to the active one
        if (currentType != 0 && item.mediaSourceType != currentType) {
            return;
        }

        MenuInflater inflater = getLifecycleActivity()
                .getMenuInflater();
        inflater.inflate(R.menu.audio_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null && queueAllFromPosition(item, info.position)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public String getContentType() {
        return "audio";
    }

}
