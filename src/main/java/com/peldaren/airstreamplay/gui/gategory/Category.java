/*
 * Contract between the browsing UI and a media source: a category loads items into a list, tracks
 * its current and previous container ids for navigation, and exposes title, type and loading or
 * active flags.
 */
package com.peldaren.airstreamplay.gui.gategory;

import java.util.List;

public interface Category {

    CategoryType getType();


    void execute(List items, String query, boolean forceRefresh, int from, int to);

    boolean isVisible();

    boolean isActive();

    boolean isLoading();

    boolean isSearchHandler();

    void setActive(boolean selected);

    void setCurrentId(String id);

    void setLoading(boolean loading);

    boolean hasMore(int totalCount);

    String getTitle();


    String getIconPath();

    String getRootId();

    String getCurrentId();

    String getPreviousId();

}
