/*
 * Two touch paths share no state. onTouchEvent records where a press began and, on release,
 * reports a mainly sideways swipe over a row. dispatchTouchEvent sees every event, including those
 * children consume, and reports a long downward pull made at the top. Neither removes rows or
 * refreshes; the callbacks must do that.
 */
package com.norvanex.modulebase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are removed by swiping them sideways, a third of the list's width or more.
 */
public class SlideCutListView2 extends ListView {
    public enum RemoveDirection {
        LEFT, RIGHT
    }

    public interface RemoveListener {
        void onRemove(RemoveDirection direction, int position);
    }

    private RemoveListener removeListener;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SlideCutListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // The row under the press; INVALID_POSITION when it fell outside any row, and then no
            // swipe is checked.
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = event.getX() - downX;
            // The swipe must exceed a third of the width and twice the vertical move; at a width
            // of 900, dx of -400 and dy of 100 pass both tests and give LEFT.
            if (removeListener != null && Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > 2 * Math.abs(event.getY() - downY)) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // The cancel makes the list drop its pressed state, so the swipe does not also
                // count as a click.
                super.onTouchEvent(cancel);
                cancel.recycle();
                removeListener.onRemove(dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT, downPosition);
                // Returning here keeps the real release from reaching the list.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** Called when the list, scrolled to its top, is pulled down by a third of its height. */
    public interface OnDownCallback {
        void onDown();
    }

    private OnDownCallback downCb;
    private float pullStartY;

    public void setDownCb(OnDownCallback callback) {
        downCb = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullStartY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downCb != null
                && !canScrollVertically(-1) && event.getY() - pullStartY > getHeight() / 3f) {
            downCb.onDown();
        }
        return super.dispatchTouchEvent(event);
    }
}
