/*
 * Local-content category rooted at container id "26" and titled by the photo category string. It
 * reports isDefault as false, unlike AllVideoCategory, and inherits everything else.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import app.util.MediaUtils;

public class AllPhotosCategory extends LanContentFilter {
    public AllPhotosCategory(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }
    public String getTitle() {
        return MediaUtils.getString(R.string.category_photo);
    }
    public String getRootId() {
        return "26";
    }
    public boolean isDefault() {
        return false;
    }
}
