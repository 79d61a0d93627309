package com.peldaren.airstreamplay.gui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.ExoMediaPlayer;
import com.peldaren.airstreamplay.gui.PhotoViewPagerActivity;
import com.peldaren.airstreamplay.gui.gategory.Category;
import com.peldaren.airstreamplay.service.MultimediaServiceController;

import media.cast.common.device.CastDeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One tab of a category: the rows of its Category's current container in a grid or a list. A tap
 * opens a folder or a server, plays a video in ExoMediaPlayer (or on the selected renderer), shows
 * a photo in PhotoViewPagerActivity and plays music through the play list; BACK returns to the
 * parent folder.
 */
public class ContentFragment extends Fragment implements AdapterView.OnItemClickListener {
    public HomeActivity homeActivity;
    public MultimediaServiceController multimediaService;
    public CastDeviceManager castDeviceManager;
    /** The rows shown. */
    public List<MediaCategory> items = new ArrayList<MediaCategory>();
    /** The list the category's loader fills; updateViewMode shows it. */
    public List results = new ArrayList();
    public GridView gridView;
    public GridListAdapter adapter;
    /** A tab loads when it is first shown. */
    public boolean loaded;

    /**
     * The source of the rows; null until the fragment is attached.
     */
    public Category getCategory() {
        // With null, loadItems, showTab and onKeyDown do nothing. openItem and backToNetworkFrag
        // need a category.
        return null;
    }

    /**
     * The kind of media listed: video 1, audio 2, photo 3; it is the rows' mediaSourceType.
     */
    public int getViewType() {
        // The base returns 0, which is none of the kinds listed.
        return 0;
    }

    public String getContentType() {
        return null;
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be HomeActivity, or the cast fails here.
        homeActivity = (HomeActivity) context;
        multimediaService = MultimediaServiceController.getInstance();
        castDeviceManager = homeActivity.getCastDeviceManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // loadItems, showRows and openItem use homeActivity, so they must not run after detach.
        homeActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (GridView) inflater.inflate(R.layout.content_fragment, container, false);
        adapter = new GridListAdapter(getActivity(), gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        registerForContextMenu(gridView);
        // Shows the rows kept in items, which outlive a view rebuilt after onDestroyView.
        updateViewMode(false, false);
        return gridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // updateViewMode checks for null. A load finishing without a view only stores the rows.
        gridView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab waits for onHiddenChanged, so only the tab on screen loads.
        if (!isHidden()) {
            showTab();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showTab();
        }
    }

    /**
     * The first time the tab is shown its rows are loaded; later the layout mode is applied again,
     * as settings may have changed it.
     */
    public void showTab() {
        if (!loaded) {
            loadItems(true, null);
        } else {
            updateViewMode(false, false);
        }
    }

    /**
     * Loads the category's current container in the sort order of the menu: by name (the library
     * sorted by path) or by length (by size), reversed when that order is -1. With rescan the
     * phone's library is read again in that sort; otherwise the tree already read is listed.
     */
    public void loadItems(boolean rescan, String title) {
        Category category = getCategory();
        // A request made while a load runs is dropped, not queued.
        if (category == null || category.isLoading()) {
            return;
        }
        // Set before the load, so showTab does not ask again while it runs.
        loaded = true;
        boolean byLength = homeActivity.getSortMode() == R.id.sort_by_length;
        // 0 lists the tree already read, 1 rescans by name and 2 rescans by length. For example, a
        // rescan with the length sort gives 2.
        int sortMode = rescan ? (byLength ? 2 : 1) : 0;
        int order = byLength ? homeActivity.getSortLengthOrder() : homeActivity.getSortNameOrder();
        // The loader fills a new list, so the list of an earlier load is left as it was.
        results = new ArrayList();
        category.setLoading(true);
        category.execute(results, title != null ? title : category.getTitle(), true, sortMode, order);
    }

    /**
     * Shows the rows loaded last when showResults is set, in the layout mode of the settings; a
     * forced refresh scrolls back to the top.
     */
    public void updateViewMode(boolean forceRefresh, boolean showResults) {
        if (showResults) {
            // The rows shown are a copy of the loader's list. Each row is tagged with this tab's
            // kind.
            items = new ArrayList<MediaCategory>(results);
            for (MediaCategory item : items) {
                item.mediaSourceType = getViewType();
            }
        }
        if (gridView == null) {
            return;
        }
        showRows(gridView, adapter, items);
        if (forceRefresh) {
            gridView.setSelection(0);
        }
    }

    public void showRows(GridView view, GridListAdapter rows, List<MediaCategory> list) {
        int layoutMode = homeActivity.getLayoutMode();
        // A grid gets one column per 120 dp of width, at least 2. For example, 360 dp gives 3 and
        // 200 dp gives 2. Lists use one column.
        view.setNumColumns(layoutMode == 0 ? Math.max(2, homeActivity.getScreenWidthDp() / 120) : 1);
        rows.setItems(list, layoutMode);
    }

    public MediaCategory getSelectMediaItem(int position) {
        return items.get(position);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openItem(items, position);
    }

    public void openItem(List<MediaCategory> list, int position) {
        MediaCategory item = list.get(position);
        if (item.isServer || item.isFolder) {
            // The folder or server becomes the current container. BACK goes to getPreviousId.
            getCategory().setCurrentId(item.id);
            loadItems(false, item.title);
        } else if (item.mediaType == 1 && castDeviceManager.getCurrentRenderer().getRendererType() == 0) {
            Bundle extras = new Bundle();
            extras.putString("Title", item.title);
            // Local items pass their path, and network items their URL.
            extras.putString("FilePath", item.path != null ? item.path : item.url);
            extras.putString("CurrentUDN", item.sourceServerId);
            extras.putInt("Resume", 0);
            extras.putLong("Duration", item.duration);
            Intent intent = new Intent(homeActivity, ExoMediaPlayer.class);
            intent.putExtra("playExtras", extras);
            startActivity(intent);
        } else if (item.mediaType == 3) {
            // Every photo of the list, not only those after the tap, so the viewer can page both
            // ways. index is the tapped photo's place among them.
            List<MediaCategory> photos = ofType(list, 0, 3);
            int index = photos.indexOf(item);
            multimediaService.loadPlayList(photos, index, false);
            Bundle extras = new Bundle();
            extras.putInt("Position", index);
            Intent intent = new Intent(homeActivity, PhotoViewPagerActivity.class);
            intent.putExtra("photoExtras", extras);
            startActivity(intent);
        } else if (item.mediaType == 1 || item.mediaType == 2) {
            // The play list starts at the item tapped, which showInterstitialAd plays.
            multimediaService.loadPlayList(ofType(list, position, item.mediaType), 0, false);
            homeActivity.showInterstitialAd(true);
        }
    }

    /**
     * "Play all from here": the rows of the same kind from position on go to the end of the play
     * list, or make a new one that starts playing when nothing is loaded.
     */
    public boolean queueAllFromPosition(MenuItem menuItem, int position) {
        if (menuItem.getItemId() != R.id.queue_all_from_here) {
            return false;
        }
        List<MediaCategory> queue = ofType(items, position, items.get(position).mediaType);
        // With media loaded the rows are only appended and no ad is shown. Otherwise they form a
        // new list from its first row.
        if (multimediaService.hasMedia()) {
            multimediaService.append(queue);
        } else {
            multimediaService.loadPlayList(queue, 0, false);
            homeActivity.showInterstitialAd(true);
        }
        return true;
    }

    /**
     * The media rows of list from index from on whose mediaType is type.
     */
    public static List<MediaCategory> ofType(List<MediaCategory> list, int from, int type) {
        List<MediaCategory> rows = new ArrayList<MediaCategory>();
        // A from at or past the end gives an empty list.
        for (int i = from; i < list.size(); i++) {
            MediaCategory item = list.get(i);
            if (!item.isFolder && !item.isServer && item.mediaType == type) {
                rows.add(item);
            }
        }
        return rows;
    }

    /**
     * BACK in a folder lists its parent and returns 1; at the category's root it returns 0.
     */
    public int onKeyDown(int keyCode) {
        Category category = getCategory();
        // At the root, BACK is left to the activity. equals is called on getRootId, so it must not
        // be null.
        if (keyCode != KeyEvent.KEYCODE_BACK || category == null || category.getRootId().equals(category.getCurrentId())) {
            return 0;
        }
        category.setCurrentId(category.getPreviousId());
        loadItems(false, null);
        return 1;
    }

    /**
     * Back to the list of servers, after a server failed.
     */
    public void backToNetworkFrag() {
        Category category = getCategory();
        // Goes to the root from any depth. A category must be attached.
        category.setCurrentId(category.getRootId());
        loadItems(false, null);
    }

    /**
     * The media rows shown whose title holds query, in any case.
     */
    public List<MediaCategory> findItems(String query) {
        // Both sides are lowered in the default locale. An empty query matches every media row
        // that has a title.
        String text = query.toLowerCase(Locale.getDefault());
        List<MediaCategory> found = new ArrayList<MediaCategory>();
        for (MediaCategory item : items) {
            if (!item.isFolder && !item.isServer && item.title != null
                    && item.title.toLowerCase(Locale.getDefault()).contains(text)) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * A list of the rows found for query, for the activity to show in place of its content; a tap
     * acts as in the tab.
     */
    public View search(String query) {
        final List<MediaCategory> found = findItems(query);
        // Inflated with no parent; the caller places it.
        GridView view = (GridView) LayoutInflater.from(homeActivity).inflate(R.layout.content_fragment, null);
        GridListAdapter rows = new GridListAdapter(homeActivity, view);
        view.setAdapter(rows);
        // Uses the same layout mode and column count as the tab.
        showRows(view, rows, found);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // position indexes found, not items.
                openItem(found, position);
            }
        });
        return view;
    }

    /**
     * Deletes the files of the rows marked selected and lists the library again.
     */
    public void deleteSelectedItems() {
        for (MediaCategory item : items) {
            // Rows with no local path, such as network items, are skipped.
            if (item.isSelected && item.path != null) {
                new File(item.path).delete();
            }
        }
        // A rescan, so the deleted files leave the rows.
        loadItems(true, null);
    }
}
