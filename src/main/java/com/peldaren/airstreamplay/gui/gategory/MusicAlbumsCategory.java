/*
 * Local-content category rooted at container id "16" and titled by the music category string, with
 * identity, type and loading inherited from LanContentFilter.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import app.util.MediaUtils;

public class MusicAlbumsCategory extends LanContentFilter {
    public MusicAlbumsCategory(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }
    public String getTitle() {
        return MediaUtils.getString(R.string.category_musics);
    }
    public String getRootId() {
        return "16";
    }
}
