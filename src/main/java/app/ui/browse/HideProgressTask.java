/*
 * Switches the category fragment's view mode and then closes the progress dialog that
 * ShowProgressTask stored on the category.
 */
package app.ui.browse;

import com.peldaren.airstreamplay.gui.gategory.BaseCategory;

public class HideProgressTask implements Runnable {
    public final BaseCategory category;
    public boolean gridMode;

    public HideProgressTask(final BaseCategory category, final boolean gridMode) {
        this.category = category;
        this.gridMode = gridMode;
    }

    @Override
    public void run() {
        category.fragment.updateViewMode(gridMode, true);
        // A dialog is dismissed and cleared only while it is showing; a hidden one stays
        // referenced.
        if ((category.progressDialog != null) && category.progressDialog.isShowing()) {
            category.progressDialog.dismiss();
            category.progressDialog = null;
        }
    }
}
