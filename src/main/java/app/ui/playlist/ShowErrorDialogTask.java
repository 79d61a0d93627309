/*
 * Shows an error alert with the given title on the fragment's home activity; pressing OK pops that
 * activity's back stack.
 */
package app.ui.playlist;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldaren.airstreamplay.HomeActivity;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

public class ShowErrorDialogTask implements Runnable {
    public final ContentFragment fragment;
    public String title;

    public ShowErrorDialogTask(ContentFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(fragment.homeActivity).setTitle(title).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is read again at click time and the pop is skipped when it is null,
                // because the field can change while the dialog is open.
                HomeActivity activity = fragment.homeActivity;
                if (activity != null) {
                    activity.framePopBackStack();
                }
            }
        }).create().show();
    }
}
