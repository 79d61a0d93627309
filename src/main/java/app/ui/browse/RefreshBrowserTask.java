/*
 * Redraws the browser list on the UI thread after MediaBrowseThread has filled its results, then
 * closes the progress dialog.
 */
package app.ui.browse;

import com.peldaren.airstreamplay.gui.gategory.LanNetworkBrowser;

public class RefreshBrowserTask implements Runnable {
    public final MediaBrowseThread browseThread;
    public boolean gridMode;

    public RefreshBrowserTask(final MediaBrowseThread browseThread, final boolean gridMode) {
        this.browseThread = browseThread;
        this.gridMode = gridMode;
    }

    @Override
    public void run() {
        final LanNetworkBrowser browser = browseThread.browser;
        // When the browser has no thread set, both the view update and the dialog dismissal are
        // skipped.
        if (browser.thread != null) {
            browser.fragment.updateViewMode(gridMode, true);
            LanNetworkBrowser.dismissDialog(browseThread.browser);
        }
    }
}
