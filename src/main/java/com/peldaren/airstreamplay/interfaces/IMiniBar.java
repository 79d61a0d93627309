/*
 * Lets code drive a compact playback bar without depending on the MiniBar widget class itself,
 * except for its listener type.
 */
package com.peldaren.airstreamplay.interfaces;

import android.graphics.Bitmap;

import com.peldaren.airstreamplay.widget.MiniBar;

public interface IMiniBar {
    void setVisibility(int visibility);
    void setStreamType(int type);
    void setPlaybackStatus(int status, int position);
    void setTitle(String title);
    void setSubTitle(String subTitle);
    void setIcon(Bitmap icon);
    void setOnMiniBarChangedListener(MiniBar.OnMiniBarChangedListener listener);
    void removeOnMiniBarChangedListener(MiniBar.OnMiniBarChangedListener listener);
    boolean isVisible();
}
