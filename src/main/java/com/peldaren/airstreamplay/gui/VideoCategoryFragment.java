/*
 * Two tabs of the phone's videos for the sliding-tab category screen.
 */
package com.peldaren.airstreamplay.gui;

import com.peldaren.airstreamplay.gui.view.AllVideoFragment;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.gui.view.VideoFolderFragment;

/**
 * The phone's videos, all of them and by folder.
 */
public class VideoCategoryFragment extends SlidingTabsCategoryFragment {

    @Override
    public int getTabCount() {
        // Must match createTab: index 0 gives all videos, every other index the folder tab.
        return 2;
    }

    @Override
    public ContentFragment createTab(int index) {
        if (index == 0) {
            return new AllVideoFragment();
        }
        return new VideoFolderFragment();
    }
}
