/*
 * A vertical wheel picker drawn entirely in onDraw. The selected index mCurrent and the drag
 * offset mMoveLen together decide what is shown. Dragging adds to mMoveLen, and moveBy moves to a
 * neighbouring index each time the offset passes half a row. On release, settle reports the
 * selection and animates the offset back to 0. setData and a new touch cancel any settle animation
 * still running.
 */
package com.example.baidahui.bearcat.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向滚动选择器：中间一行是当前选中项，上下各两行渐小渐淡。
 * setData 后选中第一项（不回调）；手指拖动后松开，停在最近的一项并回调 onSelect。
 */
public class PickerView extends View {

    /** 可见行数 */
    private static final int ROWS = 5;

    /**
     * Starts empty so that getText and onDraw work before setData.
     */
    private String[] mData = new String[0];
    private int mCurrent;
    /** 手指拖动的纵向偏移，|mMoveLen| 不超过半行 */
    private float mMoveLen;
    private float mLastY;
    private boolean mMoved;
    private ValueAnimator mSettle;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(String[] data) {
        if (mSettle != null)
            mSettle.cancel();
        // Null is treated as an empty array.
        mData = data == null ? new String[0] : data;
        mCurrent = 0;
        mMoveLen = 0;
        invalidate();
    }

    /** 当前选中项，没有数据时为 "" */
    public String getText() {
        return mData.length == 0 ? "" : mData[mCurrent];
    }

    private float rowHeight() {
        // A fifth of the view height; 0 before the view has been laid out.
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = rowHeight();
        // Skips drawing until the view has a size.
        if (h <= 0)
            return;
        float centerY = getHeight() / 2f;
        // Runs from -3 to 3, one row past the visible ones on each side, so a row sliding in
        // during a drag is already drawn.
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = mCurrent + i;
            if (index < 0 || index >= mData.length)
                continue;
            float y = centerY + i * h + mMoveLen;
            // 离中心越远字越小、越淡
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (h * (ROWS / 2 + 1)));
            mPaint.setTextSize(h * (0.35f + 0.2f * scale));
            mPaint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Moves the baseline so that the glyphs are centred on y.
            canvas.drawText(mData[index], getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null)
                    mSettle.cancel();
                mLastY = event.getY();
                mMoved = false;
                // Stops a scrolling parent from taking the vertical drag.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoved = true;
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved)
                    settle();
                break;
        }
        // Always true, so the view gets every event of the gesture.
        return true;
    }

    private void moveBy(float dy) {
        if (mData.length == 0)
            return;
        float h = rowHeight();
        mMoveLen += dy;
        // 越过半行就换到相邻一项，首尾不能再拖出去
        while (mMoveLen > h / 2 && mCurrent > 0) {
            mCurrent--;
            mMoveLen -= h;
        }
        while (mMoveLen < -h / 2 && mCurrent < mData.length - 1) {
            mCurrent++;
            mMoveLen += h;
        }
        // At the first or last item the loops stop, and this clamp keeps the offset within half a
        // row.
        mMoveLen = Math.max(-h / 2, Math.min(h / 2, mMoveLen));
        invalidate();
    }

    /** 选中项在松手时已确定：先回调，再用动画把偏移收回 0 */
    private void settle() {
        // A tap without a move never reaches here, so it does not call onSelect.
        if (mSelectListener != null && mData.length > 0)
            mSelectListener.onSelect(getText());
        mSettle = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSettle.setDuration(150);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettle.start();
    }
}
