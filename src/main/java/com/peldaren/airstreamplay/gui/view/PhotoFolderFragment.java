/*
 * Lists the phone's photos through a PhotoFolderCategory made on each attach; ContentFragment
 * drives loading and display, and this class supplies the category, the photo row kind and the
 * content type.
 */
package com.peldaren.airstreamplay.gui.view;

import android.content.Context;

import com.peldaren.airstreamplay.gui.gategory.Category;
import com.peldaren.airstreamplay.gui.gategory.PhotoFolderCategory;

/**
 * The phone's photos by folder: the folders, then the photos of the one opened.
 */
public class PhotoFolderFragment extends ContentFragment {

    public PhotoFolderCategory folderCategory;

    @Override
    public Category getCategory() {
        return folderCategory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Until attach, getCategory returns null, which loadItems takes as nothing to load.
        folderCategory = new PhotoFolderCategory(getLifecycleActivity(), this);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getContentType() {
        if (folderCategory != null && folderCategory.getMediaType() != null) {
            return folderCategory.getMediaType();
        }
        // Used before attach or when the category reports no media type.
        return "folder";
    }
}
