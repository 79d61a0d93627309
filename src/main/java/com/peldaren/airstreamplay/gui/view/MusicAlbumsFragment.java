/*
 * Lists the phone's music through a MusicAlbumsCategory made on each attach; ContentFragment
 * drives loading and display, and this class supplies the category, the audio row kind and the
 * content type.
 */
package com.peldaren.airstreamplay.gui.view;

import android.content.Context;

import com.peldaren.airstreamplay.gui.gategory.Category;
import com.peldaren.airstreamplay.gui.gategory.MusicAlbumsCategory;

/**
 * The phone's music by album: the albums, then the tracks of the one opened.
 */
public class MusicAlbumsFragment extends ContentFragment {

    public MusicAlbumsCategory albumsCategory;

    @Override
    public Category getCategory() {
        return albumsCategory;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Until attach, getCategory returns null, which loadItems takes as nothing to load.
        albumsCategory = new MusicAlbumsCategory(getLifecycleActivity(), this);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public String getContentType() {
        if (albumsCategory != null && albumsCategory.getMediaType() != null) {
            return albumsCategory.getMediaType();
        }
        // Used before attach or when the category reports no media type.
        return "folder";
    }
}
