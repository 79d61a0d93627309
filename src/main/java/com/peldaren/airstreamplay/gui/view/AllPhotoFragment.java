/*
 * Shows the image listing as a ContentFragment backed by an AllPhotosCategory that onAttach
 * creates, so getCategory yields null before attachment; unlike the audio and video views, it adds
 * no context menu.
 */
package com.peldaren.airstreamplay.gui.view;

import android.content.Context;

import com.peldaren.airstreamplay.gui.gategory.AllPhotosCategory;
import com.peldaren.airstreamplay.gui.gategory.Category;

public class AllPhotoFragment extends ContentFragment {

    public AllPhotosCategory photoCategory;

    @Override
    public Category getCategory() {
        return photoCategory;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        photoCategory = new AllPhotosCategory(getLifecycleActivity(), this);
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getContentType() {
        return "image";
    }

}
