package com.peldaren.airstreamplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A play list row that can be slid away sideways. Its one child is a horizontal row of three views,
 * each as wide as this view: an empty left panel, the item, and an empty right panel. The item
 * shows in the middle; let go past half a width to either side, the row slides out and the
 * listener hears it.
 */
public class StreamCastPlaylistItemViewGroup extends HorizontalScrollView {

    public interface OnItemSlidedListener {
        void onItemSlided();
    }

    public OnItemSlidedListener onItemSlidedListener;

    public StreamCastPlaylistItemViewGroup(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public StreamCastPlaylistItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnItemSlidedListener(OnItemSlidedListener listener) {
        this.onItemSlidedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && width > 0) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            for (int i = 0; i < row.getChildCount(); i++) {
                View panel = row.getChildAt(i);
                // Each panel is made as wide as this view before measuring, so the row is three
                // widths. For example, a 1080 px view gives a 3240 px row.
                if (panel.getLayoutParams().width != width) {
                    panel.getLayoutParams().width = width;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only on a changed layout, so an ordinary re-layout does not pull a dragged row back to
        // the middle.
        if (changed) {
            showItem();
        }
    }

    /**
     * Puts the item back in the middle, as a row shows it when it is bound. A slide-out still
     * running in a recycled row is ended first: a second smoothScrollBy within 250 ms of another
     * aborts the running scroll.
     */
    public void showItem() {
        smoothScrollBy(0, 0);
        smoothScrollBy(0, 0);
        // A scroll of one width shows the middle panel. With a width of 1080 this is scrollX 1080.
        scrollTo(getWidth(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super does the dragging. On release, the position it would settle at is replaced below.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int width = getWidth();
            int x = getScrollX();
            // With a width of 1080, a release below 540 slides to 0 and one above 1620 slides to
            // 2160. Anything between snaps back to 1080.
            if (x < width / 2) {
                smoothScrollTo(0, 0);
                // The listener hears it when the slide starts, not when it ends.
                slided();
            } else if (x > width * 3 / 2) {
                smoothScrollTo(width * 2, 0);
                slided();
            } else {
                smoothScrollTo(width, 0);
            }
            return true;
        }
        return handled;
    }

    public void slided() {
        if (onItemSlidedListener != null) {
            onItemSlidedListener.onItemSlided();
        }
    }
}
