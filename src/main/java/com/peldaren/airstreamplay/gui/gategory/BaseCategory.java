/*
 * Shared browsing logic for categories that list media containers fetched by id from
 * StreamServiceController. execute either loads on the calling thread, when a progress dialog is
 * already showing, or shows progress and hands off to CategoryLoadThread. loadItems records the
 * container id in idHistory and appends the results to the caller's list. getPreviousId pops that
 * history to navigate back. Subclasses supply the root id and numeric id.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.KeyEvent;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.service.StreamServiceController;

import app.ui.browse.CategoryLoadThread;
import app.ui.browse.HideProgressTask;
import app.ui.browse.ShowProgressTask;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

public abstract class BaseCategory implements Category {
    public static final String TAG = "BaseCategory";
    public ContentFragment fragment;
    public HomeActivity activity;
    public ProgressDialog progressDialog;
    public boolean active;
    public boolean loading;
    public String currentId;
    /**
     * Container ids visited in browse order; the top is the container last loaded, and the bottom
     * is the first one loaded.
     */
    public Stack idHistory;
    /**
     * Media type of the first item last loaded, or "folder" when that item has none; it stays null
     * until a non-empty load.
     */
    public String mediaType;

    public BaseCategory(Activity activity, ContentFragment contentFragment) {
        this.activity = (HomeActivity) activity;
        this.fragment = contentFragment;
        this.progressDialog = null;
        this.currentId = null;
        this.mediaType = null;
        this.loading = false;
    }

    /**
     * When a dialog is already showing, the load runs synchronously here. Otherwise
     * ShowProgressTask is posted to the UI thread and CategoryLoadThread runs the load in the
     * background. The title argument is not passed on.
     */
    public void execute(List categories, String title, boolean append, int limit, int offset) {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadItems(categories, append, limit, offset);
        } else {
            activity.runOnUiThread(new ShowProgressTask(this));
            new CategoryLoadThread(this, categories, append, limit, offset).start();
        }
    }

    public boolean equals(Object object) {
        // Two categories are equal when they have the same runtime class and the same getId value.
        return object == this || object != null && object.getClass() == this.getClass() && this.getId() == ((BaseCategory) object).getId();
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * currentId falls back to the root id. It is pushed only when it differs from the top of
     * idHistory, so reloading or paging the same container adds no duplicate entry.
     */
    public final void loadItems(List list, boolean append, int limit, int offset) {
        if (currentId == null) {
            currentId = this.getRootId();
        }
        if (idHistory == null) {
            idHistory = new Stack();
        }
        if (idHistory.isEmpty() || !idHistory.peek().equals(this.currentId)) {
            idHistory.push(this.currentId);
        }
        try {
            MediaCategory[] mediaContainers = StreamServiceController
                    .getInstance().getItemsById(currentId, false, limit, offset);
            // Results are appended to the caller's list. An empty result keeps the previous
            // mediaType.
            Collections.addAll(list, mediaContainers);
            if (!list.isEmpty()) {
                if (((MediaCategory) list.get(0)).getMediaType() == null) {
                    mediaType = "folder";
                } else {
                    mediaType = ((MediaCategory) list.get(0)).getMediaType();
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and leaves the list as it was. Progress is still hidden and
            // loading cleared below, so the UI does not stay stuck.
            Log.w(TAG, "Failed to get filtered data: " + e.getMessage());
        }
        activity.runOnUiThread(new HideProgressTask(this, append));
        loading = false;
    }

    public abstract int getId();

    public String getCurrentId() {
        if (currentId == null) {
            currentId = getRootId();
        }
        return currentId;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * With no history, a back key press is sent to the activity and the root id is returned.
     * Otherwise the current entry is popped and the new top is returned; for example, [root, A, B]
     * becomes [root, A] and returns A. When the pop empties the stack, the literal "root" is
     * returned instead of getRootId().
     */
    public String getPreviousId() {
        if (idHistory == null) {
            // Nothing browsed yet: behave like a back key press
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (!idHistory.isEmpty()) {
            idHistory.pop();
            if (idHistory.size() > 0) {
                return (String) idHistory.peek();
            }
            return "root";
        }
        // Also reached when idHistory exists but is empty.
        return getRootId();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isSearchHandler() {
        return false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasMore(int totalCount) {
        return false;
    }

    public String getIconPath() {
        return null;
    }

}
