/*
 * Runs on the UI thread with the single entry that a browse returned instead of content, and
 * reacts to that entry's title. The exact title "Connect Failed" opens ErrorDialogTask for the
 * current server. Any other non-null title is shown as a toast, followed by a back key press and,
 * when the browser was inside a folder, a switch to the network category. The progress dialog is
 * dismissed in every case, even when there is no activity or the title is null.
 */
package app.ui.browse;

import android.view.KeyEvent;
import android.widget.Toast;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.gui.gategory.LanNetworkBrowser;

import app.util.MediaUtils;

public class ConnectResultTask implements Runnable {
    public final MediaBrowseThread browseThread;
    public MediaCategory category;

    public ConnectResultTask(final MediaBrowseThread browseThread, final MediaCategory category) {
        this.browseThread = browseThread;
        this.category = category;
    }

    @Override
    public void run() {
        if (browseThread.browser.activity != null) {
            if (category.title != null) {
                if (category.title.equals("Connect Failed")) {
                    browseThread.browser.activity.runOnUiThread(new ErrorDialogTask(this, MediaUtils.getString(2131624078), browseThread.browser.getCurrentId()));
                } else {
                    Toast.makeText(browseThread.browser.activity, category.title, Toast.LENGTH_SHORT).show();
                    // Read before the back key event so that the check below sees the id being
                    // left.
                    final String id = browseThread.browser.getCurrentId();
                    browseThread.browser.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    // A non-server id means the back navigation left a folder, so the view
                    // switches to the network category.
                    if (!id.startsWith("uuid")) {
                        browseThread.browser.activity.goCategoryFragment(HomeActivity.NETWORK_CATEGORY);
                    }
                }
            }
        }
        LanNetworkBrowser.dismissDialog(browseThread.browser);
    }
}
