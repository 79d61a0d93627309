/*
 * Local-content category whose browsing starts at container id "13", titled by the audio category
 * string; id and type come from LanContentFilter, and loading comes from BaseCategory.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import app.util.MediaUtils;

public class AllAudioCategory extends LanContentFilter {
    public AllAudioCategory(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }
    public String getTitle() {
        return MediaUtils.getString(R.string.category_audio);
    }
    public String getRootId() {
        return "13";
    }
}
