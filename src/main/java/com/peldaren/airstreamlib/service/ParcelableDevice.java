/*
 * Lets a discovered UPnP device travel through a Parcel to the UI and be rebuilt from it. The
 * three-argument constructor derives the address from the description URL.
 */
package com.peldaren.airstreamlib.service;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A UPnP renderer or media server as the UI sees it.
 */
public class ParcelableDevice implements Parcelable {
    public static final Parcelable.Creator<ParcelableDevice> CREATOR = new Parcelable.Creator<ParcelableDevice>() {
        @Override
        public ParcelableDevice createFromParcel(Parcel in) {
            return new ParcelableDevice(in);
        }

        @Override
        public ParcelableDevice[] newArray(int size) {
            return new ParcelableDevice[size];
        }
    };

    public String udn;
    public String name;
    /** The description URL, shown as the device's second line. */
    public String description;
    /** host[:port] of the description URL. */
    public String address;
    /**
     * Neither constructor sets this, so it stays null until assigned directly.
     */
    public String iconUrl;

    public ParcelableDevice(String udn, String name) {
        this.udn = udn;
        this.name = name;
    }

    public ParcelableDevice(String udn, String name, String location) {
        this(udn, name);
        this.description = location;
        this.address = Uri.parse(location).getAuthority();
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; changing one side
     * alone mismatches every later field.
     */
    ParcelableDevice(Parcel in) {
        udn = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(udn);
        out.writeString(name);
        out.writeString(description);
        out.writeString(address);
        out.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }
}
