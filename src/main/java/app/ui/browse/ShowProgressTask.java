/*
 * Opens an indeterminate, cancelable progress dialog on the category's activity and stores it on
 * the category, where HideProgressTask later finds and dismisses it.
 */
package app.ui.browse;

import android.app.ProgressDialog;

import com.peldaren.airstreamplay.gui.gategory.BaseCategory;

import app.util.MediaUtils;

public class ShowProgressTask implements Runnable {
    public BaseCategory category;

    public ShowProgressTask(final BaseCategory category) {
        this.category = category;
    }

    @Override
    public void run() {
        category.progressDialog = ProgressDialog.show(category.activity, MediaUtils.getString(2131624116), MediaUtils.getString(2131624170), true, true);
    }
}
