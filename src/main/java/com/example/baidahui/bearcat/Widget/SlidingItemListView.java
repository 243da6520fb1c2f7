/*
 * A ListView whose rows can slide left by scrolling the row's root view through scrollX. On DOWN
 * it works out which row was touched and whether an open row must be closed first. A horizontal
 * move past the touch slop takes over the gesture and scrolls the row. On UP the row snaps open or
 * shut. openView, touchView, sliding and closing carry this state across the events of one gesture
 * and between gestures.
 */
package com.example.baidahui.bearcat.Widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行可左滑的 ListView：横向拖动一行，行内容左移露出右侧宽 getRightViewWidth() 的 View，
 * 松手时过半就停在打开处，否则收回。同一时间只开一行；有行开着时，点列表先把它收回。
 * 行的根 View 左边是与列表同宽的内容，右边紧接着是右侧 View（见 SlidingItemListViewAdapter）。
 */
public class SlidingItemListView extends ListView {

    private final int rightViewWidth;
    private final int touchSlop;
    /** 打开着的行 */
    private View openView;
    /** 正在触摸的行 */
    private View touchView;
    private float downX, downY;
    private int downScroll;
    /** 这一次触摸在横向滑行 */
    private boolean sliding;
    /** 这一次触摸只用来收回打开的行 */
    private boolean closing;

    public SlidingItemListView(Context context) {
        this(context, null);
    }

    public SlidingItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp in pixels; the furthest a row can scroll.
        rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sliding = false;
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position, and getChildAt needs an index among
                // the visible children, hence the subtraction.
                touchView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // 适配器重绑时会把行收回
                if (openView != null && openView.getScrollX() == 0)
                    openView = null;
                // A touch on another row, or on empty space, only closes the open row, and the
                // rest of the gesture is consumed.
                closing = openView != null && openView != touchView;
                if (closing) {
                    slideTo(openView, 0);
                    openView = null;
                    return true;
                }
                // Saves the row's current scroll, so dragging an open row continues from
                // rightViewWidth.
                downScroll = touchView == null ? 0 : touchView.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (closing)
                    return true;
                float dx = ev.getX() - downX;
                // The gesture becomes a slide only when the horizontal movement is past the slop
                // and larger than the vertical movement.
                if (!sliding && touchView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // 从这里起这一次触摸归横向滑行：取消列表的点击和滚动
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // Example: downScroll 0 and a finger 50px to the left gives dx -50 and scrollX
                    // 50, clamped to between 0 and rightViewWidth.
                    int x = (int) (downScroll - dx);
                    touchView.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (closing)
                    return true;
                if (sliding) {
                    // Example: with rightViewWidth 160, a scroll over 80 opens the row and 80 or
                    // less closes it.
                    boolean open = touchView.getScrollX() > rightViewWidth / 2;
                    slideTo(touchView, open ? rightViewWidth : 0);
                    openView = open ? touchView : null;
                    return true;
                }
                if (openView != null && openView == touchView) {
                    // 点开着的行：收回，不算点击
                    slideTo(openView, 0);
                    openView = null;
                    // The cancel keeps the list from treating this touch as an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void slideTo(View view, int x) {
        // Animates the view's scrollX property through setScrollX.
        ObjectAnimator.ofInt(view, "scrollX", x).setDuration(200).start();
    }
}
