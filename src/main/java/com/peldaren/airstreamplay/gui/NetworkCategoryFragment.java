package com.peldaren.airstreamplay.gui;

import com.peldaren.airstreamplay.gui.gategory.CategoryType;
import com.peldaren.airstreamplay.gui.view.ContentFragment;
import com.peldaren.airstreamplay.gui.view.NetworkContentFragment;

/**
 * The media servers of the network and their folders, in one tab.
 */
public class NetworkCategoryFragment extends SlidingTabsCategoryFragment {

    @Override
    public int getTabCount() {
        return 1;
    }

    @Override
    public ContentFragment createTab(int index) {
        return new NetworkContentFragment();
    }

    /**
     * The kind of content listed, as the network browser reports it.
     */
    public CategoryType getNetworkCategory() {
        ContentFragment tab = getCurrentTab();
        // REMOTE_CONTENT when there is no tab yet or the tab has no category.
        return tab != null && tab.getCategory() != null ? tab.getCategory().getType() : CategoryType.REMOTE_CONTENT;
    }
}
