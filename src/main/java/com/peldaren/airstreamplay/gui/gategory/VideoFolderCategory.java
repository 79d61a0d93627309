/*
 * Local-content category rooted at container id "7" and titled by the video-folders string. Its
 * id, LOCAL_CONTENT type and loading come from LanContentFilter and BaseCategory.
 */
package com.peldaren.airstreamplay.gui.gategory;

import android.app.Activity;

import com.peldaren.airstreamplay.R;
import com.peldaren.airstreamplay.gui.view.ContentFragment;

import app.util.MediaUtils;

public class VideoFolderCategory extends LanContentFilter {
    public VideoFolderCategory(Activity activity, ContentFragment contentFragment) {
        super(activity, contentFragment);
    }
    /**
     * Has its own title string, not PhotoFolderCategory's.
     */
    public String getTitle() {
        return MediaUtils.getString(R.string.category_video_folders);
    }
    public String getRootId() {
        return "7";
    }
}
