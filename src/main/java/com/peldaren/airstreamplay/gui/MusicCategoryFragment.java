/*
 * Gives the music category two tabs: all music first, then albums.
 */
package com.peldaren.airstreamplay.gui;

import com.peldaren.airstreamplay.gui.view.AllMusicFragment;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.gui.view.MusicAlbumsFragment;

/**
 * The phone's music, all of it and by album.
 */
public class MusicCategoryFragment extends SlidingTabsCategoryFragment {

    @Override
    public int getTabCount() {
        return 2;
    }

    @Override
    public ContentFragment createTab(int index) {
        // getTabCount caps the index at 0 or 1, so any index other than 0 gets the albums tab.
        if (index == 0) {
            return new AllMusicFragment();
        }
        return new MusicAlbumsFragment();
    }
}
