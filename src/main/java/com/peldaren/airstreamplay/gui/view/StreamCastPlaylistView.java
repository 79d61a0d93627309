package com.peldaren.airstreamplay.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.peldaren.airstreamplay.service.MultimediaServiceController;

/**
 * The casting screen's play list. Its rows hand it their clicks, long presses, slides and drags:
 * a slid row leaves the play list, and a dragged row moves to where it is dropped.
 */
public class StreamCastPlaylistView extends ListView {
    public boolean dragging = false;
    public int dragFrom;
    public String dragPath;
    public String dragName;
    public BitmapDrawable dragDrawable;
    /** Where the finger is while dragging, and the height of the dragged row. */
    public float dragY;
    public int dragHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StreamCastPlaylistView(Context context) {
        super(context);
    }

    public StreamCastPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A long press on a row: the list's long-click listener, or else the row's context menu, as a
     * list view would do on its own.
     */
    public boolean performItemLongClick(View view, int position, long id) {
        OnItemLongClickListener listener = getOnItemLongClickListener();
        if (listener != null && listener.onItemLongClick(this, view, position, id)) {
            return true;
        }
        return showContextMenuForChild(view);
    }

    /**
     * Takes the item at position out of the play list.
     */
    public void removeItem(int position) {
        MultimediaServiceController.getInstance().remove(position);
    }

    /**
     * Starts dragging the row at position; the rest of the gesture goes to this view, which shows
     * the row's name and picture under the finger and moves the item where the finger lifts.
     */
    public void startDrag(int position, String path, String name, BitmapDrawable drawable) {
        dragging = true;
        dragFrom = position;
        dragPath = path;
        dragName = name;
        dragDrawable = drawable;
        // getChildAt counts only the visible rows, so the adapter position is shifted by the first
        // visible one. A row scrolled out of view gives null, and the floating row then starts at
        // the top with no height.
        View row = getChildAt(position - getFirstVisiblePosition());
        dragHeight = row != null ? row.getHeight() : 0;
        // The finger starts at the row's middle; a row with top 200 and height 80 gives dragY 240.
        dragY = row != null ? row.getTop() + dragHeight / 2f : 0;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While dragging, the list takes every touch from its rows, so the rest of the gesture
        // reaches onTouchEvent.
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                invalidate();
                // Probing at the middle of the width finds the row under the finger wherever the
                // gesture is across the row.
                int to = pointToPosition(getWidth() / 2, (int) event.getY());
                if (to == INVALID_POSITION) {
                    // above the first row or below the last
                    to = event.getY() < 0 ? 0 : getCount() - 1;
                }
                // With an empty list getCount() - 1 is -1, so nothing moves.
                if (to != dragFrom && to >= 0) {
                    MultimediaServiceController.getInstance().moveItem(dragFrom, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here until it ends.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so the floating row lies on top of them.
        super.dispatchDraw(canvas);
        if (!dragging) {
            return;
        }
        // The floating row is centred on the finger.
        float top = dragY - dragHeight / 2f;
        paint.setColor(0xCC333333);
        canvas.drawRect(0, top, getWidth(), top + dragHeight, paint);
        int left = 0;
        if (dragDrawable != null) {
            // The picture is a square of dragHeight at the left, and the text starts past it.
            dragDrawable.setBounds(0, (int) top, dragHeight, (int) top + dragHeight);
            dragDrawable.draw(canvas);
            left = dragHeight;
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(dragHeight / 3f);
        if (dragName != null) {
            // Baselines sit at 45% and 85% of the row. A row 90 high gives a 30 px name at 40.5
            // below the top and a 22.5 px path at 76.5.
            canvas.drawText(dragName, left + 8, top + dragHeight * 0.45f, paint);
        }
        if (dragPath != null) {
            paint.setTextSize(dragHeight / 4f);
            canvas.drawText(dragPath, left + 8, top + dragHeight * 0.85f, paint);
        }
    }
}
