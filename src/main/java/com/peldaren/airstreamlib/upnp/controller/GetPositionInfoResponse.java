/*
 * Carries a renderer's playback position and state to the UI through a Parcel. All nine fields are
 * strings, written and read back in one fixed order.
 */
package com.peldaren.airstreamlib.upnp.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outputs of AVTransport GetPositionInfo, plus the CurrentTransportState of a following
 * GetTransportInfo. Times are the renderer's H:MM:SS strings.
 */
public class GetPositionInfoResponse implements Parcelable {
    public static final Parcelable.Creator<GetPositionInfoResponse> CREATOR = new Parcelable.Creator<GetPositionInfoResponse>() {
        @Override
        public GetPositionInfoResponse createFromParcel(Parcel in) {
            return new GetPositionInfoResponse(in);
        }

        @Override
        public GetPositionInfoResponse[] newArray(int size) {
            return new GetPositionInfoResponse[size];
        }
    };

    /**
     * The track number as the renderer sent it, kept as text.
     */
    public String track;
    public String trackDuration;
    public String trackMetaData;
    public String trackUri;
    /**
     * A time such as "0:01:30" becomes 90000 ms with MediaUtils.parseDuration: the loop gives
     * (0*60 + 1)*60 = 60 seconds, then 60*1000 + 30*1000.
     */
    public String relTime;
    public String absTime;
    public String relCount;
    public String absCount;
    /**
     * Filled from a separate GetTransportInfo call, so it stays null until set.
     */
    public String transportState;

    public GetPositionInfoResponse() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them; both methods must change together.
     */
    GetPositionInfoResponse(Parcel in) {
        track = in.readString();
        trackDuration = in.readString();
        trackMetaData = in.readString();
        trackUri = in.readString();
        relTime = in.readString();
        absTime = in.readString();
        relCount = in.readString();
        absCount = in.readString();
        transportState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(track);
        out.writeString(trackDuration);
        out.writeString(trackMetaData);
        out.writeString(trackUri);
        out.writeString(relTime);
        out.writeString(absTime);
        out.writeString(relCount);
        out.writeString(absCount);
        out.writeString(transportState);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }
}
