package com.peldaren.airstreamplay.gui.view;

import android.content.Context;

import com.peldaren.airstreamplay.gui.gategory.Category;
import com.peldaren.airstreamplay.gui.gategory.VideoFolderCategory;

/**
 * 视频文件夹内容列表的展示
 */

public class VideoFolderFragment extends ContentFragment {


    public VideoFolderCategory folderCategory;

    /**
     * Fixed view type for this fragment, distinct per content fragment subclass.
     */
    @Override
    public int getViewType() {
        // 视图类型
        return 1;
    }

    @Override
    public String getContentType() {
        // Until onAttach has run, folderCategory is null, so this returns "folder"; it also falls back
        // to "folder" when the category reports no media type.
        if (null != folderCategory && folderCategory.getMediaType() != null) {
            return folderCategory.getMediaType();
        }
        return "folder";
    }

    @Override
    public Category getCategory() {
        return this.folderCategory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh category is built on every attach, replacing any earlier one; getCategory
        // returns null before the first attach.
        folderCategory = new VideoFolderCategory(getLifecycleActivity(),this);
    }
}
