/*
 * Shows an alert titled with the given text for the server id that ConnectResultTask captured.
 * Pressing OK removes that server from StreamServiceController and returns the browser fragment to
 * the network view. It builds and shows a dialog, so it has to run on the UI thread.
 */
package app.ui.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldaren.airstreamplay.service.StreamServiceController;

public class ErrorDialogTask implements Runnable {
    public final ConnectResultTask task;
    public String title;
    public String id;

    public ErrorDialogTask(ConnectResultTask task, String title, String id) {
        this.task = task;
        this.title = title;
        this.id = id;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(task.browseThread.browser.activity).setTitle(title).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StreamServiceController.getInstance().removeDMS(id);
                task.browseThread.browser.fragment.backToNetworkFrag();
            }
        }).create().show();
    }
}
