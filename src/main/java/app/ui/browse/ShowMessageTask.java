/*
 * Shows a plain alert with one title and an OK button on the browser's activity. MediaBrowseThread
 * posts it after removing a server that failed to browse.
 */
package app.ui.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldaren.airstreamplay.gui.gategory.LanNetworkBrowser;

public class ShowMessageTask implements Runnable {
    public final LanNetworkBrowser browser;
    public String title;

    public ShowMessageTask(final LanNetworkBrowser browser, final String title) {
        this.browser = browser;
        this.title = title;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(browser.activity).setTitle(title).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Nothing to do on OK; the dialog closes itself when a button is pressed.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
}
