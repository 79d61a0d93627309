/*
 * Gives the photo category two tabs: all photos first, then photos by folder.
 */
package com.peldaren.airstreamplay.gui;

import com.peldaren.airstreamplay.gui.view.AllPhotoFragment;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.gui.view.PhotoFolderFragment;

/**
 * The phone's photos, all of them and by folder.
 */
public class PhotoCategoryFragment extends SlidingTabsCategoryFragment {

    @Override
    public int getTabCount() {
        return 2;
    }

    @Override
    public ContentFragment createTab(int index) {
        // getTabCount caps the index at 0 or 1, so any index other than 0 gets the folder tab.
        if (index == 0) {
            return new AllPhotoFragment();
        }
        return new PhotoFolderFragment();
    }
}
