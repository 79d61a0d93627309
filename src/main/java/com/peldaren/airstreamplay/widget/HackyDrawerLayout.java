package com.peldaren.airstreamplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout that drops the IllegalArgumentException a touch with a lost pointer can throw
 * while it is intercepting.
 */
public class HackyDrawerLayout extends DrawerLayout {

    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the interception is guarded. Touch handling in onTouchEvent is left as DrawerLayout
        // has it.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // False leaves the event to the children, so this gesture is not taken as a drawer
            // drag.
            return false;
        }
    }
}
