/*
 * Category that browses from the container id "root" using a MediaBrowseThread and replaces
 * BaseCategory's loading path. execute records navigation in idHistory, shows or dismisses a
 * progress dialog depending on depth, stops any running browse, and starts a new one. stopThread
 * interrupts that thread, cancels the controller request, and can detach the activity.
 * getPreviousId pops history and, with no history at all, finishes the activity.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.service.StreamServiceController;

import app.util.MediaUtils;
import app.ui.browse.MediaBrowseThread;

import java.util.List;
import java.util.Stack;

public class LanNetworkBrowser extends BaseCategory {
    /**
     * The browse thread currently running, if any; stopThread clears it before execute starts
     * another.
     */
    public Thread thread;
    /**
     * Set only to null in this class; getCurrentDMS returns it.
     */
    public String currentDms;
    public String contentType;

    public LanNetworkBrowser(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
        this.currentDms = null;
        this.contentType = "folder";
    }

    /**
     * Dismisses the browser's dialog if it is showing and always clears the reference, so the next
     * non-root execute creates a fresh one.
     */
    public static void dismissDialog(LanNetworkBrowser lanNetworkBrowser) {
        if (lanNetworkBrowser.progressDialog != null && lanNetworkBrowser.progressDialog.isShowing()) {
            lanNetworkBrowser.progressDialog.dismiss();
        }
        lanNetworkBrowser.progressDialog = null;
    }

    public String getTitle() {
        return "NetworkBrowser";
    }

    public boolean isDefault() {
        return true;
    }

    /**
     * Pushes currentId onto idHistory the same way loadItems does, without duplicating the top
     * entry.
     */
    public void execute(List list, String query, boolean forceRefresh, int from, int to) {
        if (currentId == null) {
            currentId = this.getRootId();
        }
        if (idHistory == null) {
            idHistory = new Stack();
        }
        if (idHistory.isEmpty() || !idHistory.peek().equals(currentId)) {
            idHistory.push(currentId);
        }
        // The root listing shows no dialog, and any dialog left from a deeper level is closed.
        if (getRootId().equals(currentId)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } else if (activity != null && progressDialog == null) {
            // The dialog is indeterminate and cancelable (the last two true arguments).
            progressDialog = ProgressDialog.show(activity, MediaUtils.getString(R.string.str_search_loading),
                    MediaUtils.getString(R.string.str_wait_msg), true, true);
        }
        // Ends the previous browse first, so only the newest request runs.
        stopThread(false);
        setLoading(false);
        thread = new MediaBrowseThread(this, list, query, forceRefresh);
        thread.start();
    }

    public void stopThread(boolean dropActivity) {
        if (dropActivity) {
            // Also stops execute from opening dialogs and makes getPreviousId's null-history
            // branch unusable.
            activity = null;
        }
        if (thread != null) {
            try {
                thread.interrupt();
                thread = null;
                // Cancels the controller's pending request as well, since interrupting the thread
                // alone may not stop it.
                StreamServiceController.getInstance().cancel();
            } catch (Exception exception) {
                Log.e("LanNetworkBrowser", "stopThread: " + exception.getMessage());
            }
        }
    }

    public CategoryType getType() {
        return CategoryType.REMOTE_CONTENT;
    }

    public int getId() {
        return this.getRootId().hashCode();
    }

    /**
     * For [root, X, Y], Y is popped and X returned. A single entry is popped and "root" returned.
     */
    public String getPreviousId() {
        if (idHistory == null) {
            activity.finish();
            return "root";
        } else if (idHistory.size() == 1) {
            idHistory.pop();
            return "root";
        } else {
            idHistory.pop();
            return (String) idHistory.peek();
        }
    }

    public String getRootId() {
        return "root";
    }

    public ProgressDialog getBaseDialog() {
        return progressDialog;
    }

    public String getCurrentDMS() {
        return currentDms;
    }

    public String getContentType() {
        return contentType;
    }
}
