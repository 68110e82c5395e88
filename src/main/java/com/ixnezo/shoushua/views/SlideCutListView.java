/*
 * Lets a list row be dragged sideways and reports long drags to a listener. A press records its
 * start point and the row under it. A move becomes a slide once it travels horizontally farther
 * than the touch slop and farther than vertically. The list's own press is then cancelled and the
 * row's content follows the finger until release, when it snaps back.
 */
package com.ixnezo.shoushua.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows follow a horizontal swipe. A row swiped farther than a third of the list's
 * width is reported to the RemoveListener with its direction and position; the row itself springs
 * back, the listener decides what to remove.
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    private RemoveListener mRemoveListener;
    /**
     * Minimum finger travel in pixels, taken from the platform's view configuration, before a move
     * counts as a slide rather than a tap.
     */
    private int touchSlop;
    private int downX, downY;
    /**
     * Per-gesture state, reset on each ACTION_DOWN; itemView stays null when the press misses
     * every row, which keeps a slide from starting.
     */
    private int slidePosition = INVALID_POSITION;
    private View itemView;
    private boolean isSlide;

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideCutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.mRemoveListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isSlide = false;
                slidePosition = pointToPosition(x, y);
                itemView = slidePosition == INVALID_POSITION ? null
                        : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSlide && itemView != null && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isSlide = true;
                    // The list must forget the press, or lifting the finger would also click the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isSlide) {
                    // scrollTo shifts the content opposite to its argument, so downX - x makes it
                    // follow the finger: a 40-pixel drag to the right scrolls to -40.
                    itemView.scrollTo(downX - x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSlide) {
                    isSlide = false;
                    itemView.scrollTo(0, 0);
                    int dx = x - downX;
                    // Only a real lift reports; a cancelled gesture just snaps back. In a
                    // 900-pixel-wide list the drag must exceed 300 pixels, so dx = -320 reports
                    // LEFT.
                    if (ev.getAction() == MotionEvent.ACTION_UP && mRemoveListener != null
                            && Math.abs(dx) > getWidth() / 3) {
                        mRemoveListener.removeItem(dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT,
                                slidePosition);
                    }
                    // Returning true keeps the release away from ListView, whose press was already
                    // cancelled.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
