/*
 * Fills a shared result list on a background thread, then hands the outcome to UI-thread tasks. At
 * the root id, each network media server becomes a MediaCategory flagged as a server. Below the
 * root, the server is browsed by the current id. A lone connection-result entry goes to
 * ConnectResultTask and ends the run; otherwise RefreshBrowserTask redraws the list. Failures
 * dismiss the progress dialog and may drop the failing server.
 */
package app.ui.browse;

import android.util.Log;

import com.peldaren.airstreamlib.upnp.controller.MediaCategory;
import com.peldaren.airstreamplay.gui.gategory.LanNetworkBrowser;
import com.peldaren.airstreamplay.service.StreamServiceController;

import app.util.MediaUtils;

import java.util.Arrays;
import java.util.List;

public class MediaBrowseThread extends Thread {
    public final LanNetworkBrowser browser;
    /**
     * When true, results are emptied before loading; when false, new entries are appended. The
     * same flag is passed to RefreshBrowserTask as its grid-mode argument.
     */
    public boolean clearFirst;
    public List results;
    /**
     * Prefix used to build a title when a connection-result entry arrives with an empty one.
     */
    public String errorTitle;

    public MediaBrowseThread(LanNetworkBrowser browser, List results, String errorTitle, boolean clearFirst) {
        this.browser = browser;
        this.results = results;
        this.errorTitle = errorTitle;
        this.clearFirst = clearFirst;
    }

    @Override
    public void run() {
        if (clearFirst) {
            results.clear();
        }
        // Declared outside the try so that the catch can reuse a list already fetched at the root
        // instead of asking again.
        com.peldaren.airstreamlib.service.ParcelableDevice[] servers = null;
        try {
            if (browser.getRootId().equals(browser.getCurrentId())) {
                servers = StreamServiceController.getInstance().getMediaServers();
                if (servers != null) {
                    for (com.peldaren.airstreamlib.service.ParcelableDevice server : servers) {
                        MediaCategory category = new MediaCategory();
                        category.id = server.udn;
                        category.title = server.name;
                        category.description = server.description;
                        category.isServer = true;
                        results.add(category);
                    }
                }
            } else {
                MediaCategory[] categories;
                if (browser.getCurrentId().startsWith("uuid")) {
                    // An id starting with "uuid" is a server itself. Remembering it in currentDms
                    // lets later browses of its sub-folders tag their entries with this server.
                    browser.currentDms = browser.getCurrentId();
                    categories = StreamServiceController.getInstance().browseMediaServer(browser.getCurrentId(), true);
                } else {
                    categories = StreamServiceController.getInstance().browseMediaServer(browser.getCurrentId(), false);
                }
                if (categories != null) {
                    // a single entry of type 4 carries a connection result instead of content
                    if (categories.length == 1 && categories[0].type == 4) {
                        String title = categories[0].title;
                        // With no activity there is no screen to tell, as for the refresh below.
                        if (title != null && browser.activity != null) {
                            if (title.length() == 0) {
                                // Example: with errorTitle "Music", an empty title becomes "Music
                                // error", so ConnectResultTask shows it as a toast instead of
                                // ignoring it.
                                categories[0].title = errorTitle + " error";
                            }
                            browser.activity.runOnUiThread(new ConnectResultTask(this, categories[0]));
                        }
                        // The early return also skips RefreshBrowserTask, so the list is not
                        // redrawn for a connection result.
                        return;
                    }
                    if (categories.length > 0) {
                        // The first entry alone decides the content type for the whole listing; an
                        // empty listing counts as a folder.
                        browser.contentType = categories[0].getMediaType();
                    } else {
                        browser.contentType = "folder";
                    }
                    if ((browser.contentType == null) || !browser.contentType.equals("folder")) {
                        for (MediaCategory category : categories) {
                            // Non-folder items carry their own object id and a server id. The
                            // server id comes from currentDms, set when the server was entered,
                            // not from the current folder id.
                            category.sourceObjectId = category.id;
                            category.sourceServerId = browser.currentDms;
                            results.add(category);
                        }
                    } else {
                        results.addAll(Arrays.asList(categories));
                    }
                }
            }
            if (browser.activity != null) {
                browser.activity.runOnUiThread(new RefreshBrowserTask(this, clearFirst));
            }
        } catch (Throwable dmsException) {
            // Any failure closes the dialog; the server is removed only when the current id
            // matches a listed one.
            LanNetworkBrowser.dismissDialog(browser);
            // servers is still null here when the failure happened below the root or before the
            // server list returned, so the list is fetched now.
            if (servers == null) {
                servers = StreamServiceController.getInstance().getMediaServers();
            }
            if (servers != null && servers.length > 0) {
                for (com.peldaren.airstreamlib.service.ParcelableDevice server : servers) {
                    // Only a current id equal to a listed server's udn counts. A failure inside a
                    // sub-folder matches no server and ends with no message.
                    if (server.udn.equals(browser.getCurrentId())) {
                        Log.w("LanNetworkBrowser", "removeDMS: " + browser.getCurrentId());
                        StreamServiceController.getInstance().removeDMS(browser.getCurrentId());
                        browser.activity.runOnUiThread(new ShowMessageTask(browser, MediaUtils.getString(2131624078)));
                        return;
                    }
                }
            }
        }
    }
}
