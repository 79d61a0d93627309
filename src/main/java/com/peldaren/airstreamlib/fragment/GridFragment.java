/*
 * Lets a home-screen category tab's settings travel through a Parcel and be rebuilt from it. The
 * Parcel constructor must read the fields in the same order writeToParcel writes them.
 */
package com.peldaren.airstreamlib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one category tab of the home screen (video, music, photo, network) and the local
 * container behind it. It is a plain record, not a UI fragment.
 */
public class GridFragment implements Parcelable {
    /**
     * Android finds this field by name to rebuild instances from a Parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<GridFragment> CREATOR = new Parcelable.Creator<GridFragment>() {
        @Override
        public GridFragment createFromParcel(Parcel in) {
            return new GridFragment(in);
        }

        @Override
        public GridFragment[] newArray(int size) {
            return new GridFragment[size];
        }
    };

    public int categoryId;
    public String categoryKey;
    public String fragmentTag;
    public boolean isSubCategory;
    public String title;
    public boolean isLocal;
    public boolean isCategory;
    public String containerId;

    public GridFragment() {
    }

    /**
     * Reads each field back at the position writeToParcel wrote it; a field added to one method
     * but not the other shifts every later read onto the wrong value.
     */
    GridFragment(Parcel in) {
        categoryId = in.readInt();
        categoryKey = in.readString();
        fragmentTag = in.readString();
        // Booleans travel as ints, and any non-zero int reads back as true.
        isSubCategory = in.readInt() != 0;
        title = in.readString();
        isLocal = in.readInt() != 0;
        isCategory = in.readInt() != 0;
        containerId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(categoryId);
        out.writeString(categoryKey);
        out.writeString(fragmentTag);
        out.writeInt(isSubCategory ? 1 : 0);
        out.writeString(title);
        out.writeInt(isLocal ? 1 : 0);
        out.writeInt(isCategory ? 1 : 0);
        out.writeString(containerId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }
}
