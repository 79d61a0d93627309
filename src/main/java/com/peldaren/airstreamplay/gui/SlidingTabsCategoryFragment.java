package com.peldaren.airstreamplay.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import media.cast.common.device.CastSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A sidebar category (videos, music, photos, network): a strip of tabs over the tab shown, each
 * tab a ContentFragment. It tells the home activity it is the fragment in front, which then sends
 * it BACK, sort, refresh and search.
 */
public class SlidingTabsCategoryFragment extends Fragment {
    public HomeActivity homeActivity;
    /**
     * Empty until onViewCreated, so markTab and getCurrentTab work before the view exists.
     */
    public ContentFragment[] tabs = new ContentFragment[0];
    public TextView[] tabViews = new TextView[0];
    public int currentTab;
    /** Sends the volume keys' steps to the TV one after another, each from the level the one before left. */
    public final ExecutorService volumeWorker = Executors.newSingleThreadExecutor();

    /**
     * A new fragment of this category's tab at index; the first tab is shown at first.
     */
    public ContentFragment createTab(int index) {
        // The base has no tabs. Each category overrides createTab and getTabCount together.
        return null;
    }

    public int getTabCount() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) context;
        // From attach on, the activity sends its keys and menu actions here.
        homeActivity.setActionFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_tabs, container, false);
    }

    /**
     * The tabs are all added at once, the ones not shown hidden, so each keeps its folder while
     * another is shown.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        tabs = new ContentFragment[getTabCount()];
        for (int i = 0; i < tabs.length; i++) {
            // After recreation, the child manager already holds the tabs under these tags, so they
            // are reused, not added twice.
            tabs[i] = (ContentFragment) manager.findFragmentByTag("tab" + i);
            if (tabs[i] == null) {
                tabs[i] = createTab(i);
                transaction.add(R.id.category_tab_content, tabs[i], "tab" + i);
            }
            // Every tab is shown or hidden here, restored ones too, so only currentTab is visible.
            if (i == currentTab) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        // The transaction runs now, so the tabs are in place before their titles are read below.
        transaction.commitNow();
        LinearLayout strip = view.findViewById(R.id.category_tab_strip);
        tabViews = new TextView[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            // The listener needs an effectively final copy of i.
            final int index = i;
            tabViews[i] = (TextView) getLayoutInflater().inflate(R.layout.category_tab, strip, false);
            tabViews[i].setText(tabs[i].getCategory().getTitle());
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            strip.addView(tabViews[i]);
        }
        // A single tab needs no strip.
        strip.setVisibility(tabs.length > 1 ? View.VISIBLE : View.GONE);
        markTab();
    }

    public void selectTab(int index) {
        // Reselecting the tab already shown does nothing.
        if (index == currentTab) {
            return;
        }
        // Hide and show run in one transaction at once, so two tabs are never shown together.
        getChildFragmentManager().beginTransaction().hide(tabs[currentTab]).show(tabs[index]).commitNow();
        currentTab = index;
        markTab();
    }

    public void markTab() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTypeface(null, i == currentTab ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public ContentFragment getCurrentTab() {
        // Null only when the category has no tabs.
        return tabs.length > 0 ? tabs[currentTab] : null;
    }

    /**
     * BACK goes up one folder in the tab shown; returns non-zero when it did. While search results
     * are shown BACK is the activity's, to leave them. While a DLNA session is connected the volume
     * keys move the TV's volume one step (the player's 2 of 100), in turn on volumeWorker, and return 1.
     */
    public int onKeyDown(int keyCode) {
        // session must not be null; it is read before the key is checked.
        final CastSession session = homeActivity.getCastDeviceManager().getSession();
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && session.isConnected()) {
            // E.g. at 99, up gives min(100, 101) = 100 and sends 1.0; at 1, down gives max(0, -1)
            // = 0.
            final int step = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 2 : -2;
            // The level is read inside the task, not here, so queued steps add up.
            volumeWorker.execute(() -> session.setVolume(Math.max(0, Math.min(100, session.getVolume() + step)) / 100.0));
            return 1;
        }
        // 0 hands the key back to the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || getCurrentTab() == null || homeActivity.getIsSearchResult()) {
            return 0;
        }
        return getCurrentTab().onKeyDown(keyCode);
    }

    public void updateViewMode(boolean forceRefresh, boolean showResults) {
        if (getCurrentTab() != null) {
            getCurrentTab().updateViewMode(forceRefresh, showResults);
        }
    }

    /**
     * Reads the phone's library again for the tab shown; the others do when next shown.
     */
    public void refreshCategoryList() {
        for (ContentFragment tab : tabs) {
            // Every tab is marked, hidden ones included, so each reloads when next shown.
            tab.loaded = false;
        }
        if (getCurrentTab() != null) {
            getCurrentTab().loadItems(true, null);
        }
    }

    /**
     * The activity has saved the sort mode and order of menuId; the tabs list again in it.
     */
    public void sortBy(int menuId) {
        // menuId is not read here; the reload takes the saved sort.
        refreshCategoryList();
    }

    /**
     * The titles of the rows of the tab shown that hold query, for the search suggestions.
     */
    public List<String> getSuggestions(String query) {
        // Empty when there is no tab.
        List<String> titles = new ArrayList<String>();
        if (getCurrentTab() != null) {
            for (MediaCategory item : getCurrentTab().findItems(query)) {
                titles.add(item.title);
            }
        }
        return titles;
    }

    /**
     * The rows of the tab shown that hold query, as a view for the activity to show in place of
     * its content (HomeActivity puts originalContentView back on BACK).
     */
    public View search(String query) {
        // This needs a tab; with none, getCurrentTab is null.
        return getCurrentTab().search(query);
    }
}
