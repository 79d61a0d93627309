/*
 * Local-content category rooted at container id "24" and titled by the photos string, with
 * identity, type and loading inherited from LanContentFilter.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import app.util.MediaUtils;

public class PhotoFolderCategory extends LanContentFilter {
    public PhotoFolderCategory(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }
    public String getTitle() {
        return MediaUtils.getString(R.string.categoray_photos);
    }
    public String getRootId() {
        return "24";
    }
}
