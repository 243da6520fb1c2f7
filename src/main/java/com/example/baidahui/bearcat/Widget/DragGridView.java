/*
 * A long press captures the pressed cell as a bitmap and starts a drag. From then on onTouchEvent
 * follows the finger, drawChild hides the cell at the dragged position, and dispatchDraw paints
 * the bitmap under the finger. dragPosition is the shared state: INVALID_POSITION means ordinary
 * GridView behaviour, and any other value means a drag is running and follows the cell as the
 * listener reorders data. dispatchTouchEvent must record the down point before the long press
 * fires, because startDrag uses it to place the bitmap.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：长按一格把它拿起来（原位置空出，格子的图像跟着手指走），
 * 手指移到另一格上时回调 OnChanageListener.onChange(from, to)，由调用方调整数据并刷新，
 * 拿着的格子随之到了 to；松手放下。
 */
public class DragGridView extends GridView {

    private OnChanageListener onChanageListener;
    /** 拿起的格子现在的位置，INVALID_POSITION 表示没在拖 */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    /** 手指相对拿起的格子左上角的位置 */
    private int offsetX, offsetY;
    /**
     * Last finger position in grid coordinates, updated on each down and on each move while
     * dragging.
     */
    private int touchX, touchY;
    private final Paint paint = new Paint();

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 200 of 255 draws the lifted cell slightly see-through.
        paint.setAlpha(200);
        // The listener is set through super so it fills the long-click slot. A caller who calls
        // setOnItemLongClickListener replaces it and turns dragging off.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 记下按下的位置，长按时用来算手指在格子里的位置
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag(View view, int position) {
        // Math.max guards against a zero-size view, for which createBitmap would throw.
        dragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // For example, a press at (150, 90) on a cell whose top-left is (100, 60) gives an offset
        // of (50, 30), which keeps that point of the bitmap under the finger.
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragPosition = position;
        // Stops a scrolling parent from taking over the gesture in the middle of a drag.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                int position = pointToPosition(touchX, touchY);
                // Only a move onto a different cell fires the listener. Gaps between cells give
                // INVALID_POSITION and are ignored.
                if (position != INVALID_POSITION && position != dragPosition) {
                    int from = dragPosition;
                    // dragPosition changes before the callback, so when the listener changes the
                    // data and refreshes, the cell at "to" is already the hidden one.
                    dragPosition = position;
                    if (onChanageListener != null)
                        onChanageListener.onChange(from, position);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                dragBitmap = null;
                invalidate();
                break;
        }
        // Every event is consumed while dragging, so the grid does not scroll under the finger.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 拿起的格子不画在原处
        if (dragPosition != INVALID_POSITION && getFirstVisiblePosition() + indexOfChild(child) == dragPosition)
            return false;
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bitmap is drawn after the children so that the lifted cell sits on top of them.
        if (dragBitmap != null)
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, paint);
    }
}
