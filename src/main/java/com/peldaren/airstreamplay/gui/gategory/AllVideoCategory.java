/*
 * Local-content category rooted at container id "9" and titled by the video category string. It
 * reports isDefault as true; id, type and loading are inherited from LanContentFilter and
 * BaseCategory.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import app.util.MediaUtils;

public class AllVideoCategory extends LanContentFilter {
    public AllVideoCategory(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }
    public String getTitle() {
        return MediaUtils.getString(R.string.category_video);
    }
    public String getRootId() {
        return "9";
    }
    public boolean isDefault() {
        return true;
    }
}
