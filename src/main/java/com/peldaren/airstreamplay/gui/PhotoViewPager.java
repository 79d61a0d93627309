package com.peldaren.airstreamplay.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The photo viewer's pager. While locked (slideshow) it ignores the finger, so the pages turn only
 * under the program's control.
 */
public class PhotoViewPager extends ViewPager {
    public boolean locked;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked leaves the event unconsumed, so a swipe does nothing.
        return !locked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            // Not intercepting lets the page's own views keep every touch.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // a pointer index the pager lost track of during a multi-touch gesture
            return false;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
