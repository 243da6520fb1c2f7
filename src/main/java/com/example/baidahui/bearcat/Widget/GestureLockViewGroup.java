/*
 * Lays out nine GestureLockView children in a centred square grid and turns one touch stroke into
 * an ordered list of dot numbers. DOWN clears the previous stroke, MOVE adds each newly touched
 * dot, and UP hands the list to finish. finish either runs the two-pass setup comparison or checks
 * the stroke against the stored answer and spends a try. The mode is read from the static
 * GestureUnlockActivity.type on each touch event and again in finish, never stored here.
 * dispatchDraw draws the connecting line over the dots, coloured by the first dot's state.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.baidahui.bearcat.GestureUnlockActivity;
import com.example.baidahui.bearcat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码：3×3 的点，编号 1…9（从左到右、从上到下）。手指按顺序划过的点就是手势。
 * 模式取自 GestureUnlockActivity.type（每次按下时读）：
 * 1 设置：开始第一遍时回调 onBlockSelected(-5)，第一遍画完 -4，第二遍相同 -3（之后 getAnswer() 是新手势），
 * 不同 -2（重新从第一遍开始）。
 * 0 验证：与 setAnswer 的手势比较，onGestureEvent(是否相同)；错了次数减一，还有次数时先回调 -1，
 * 用完时再回调 onUnmatchedExceedBoundary()，之后不再接受手势。
 * 每划到一个点回调 onBlockSelected(点的编号)。
 */
public class GestureLockViewGroup extends ViewGroup {

    private static final int COUNT = 3;

    /**
     * Index i holds dot number i + 1, at row i / 3 and column i % 3.
     */
    private final GestureLockView[] mViews = new GestureLockView[COUNT * COUNT];
    /** 已划过的点的编号 */
    private final List<Integer> mChoose = new ArrayList<>();
    /**
     * Empty until setAnswer runs or a setup is confirmed. finish only sees non-empty strokes, so
     * in verify mode none of them can match until then.
     */
    private int[] mAnswer = new int[0];
    /** 设置模式下第一遍的手势，等第二遍确认 */
    private int[] mFirst;
    /**
     * Drops only on failed verify attempts, and nothing in this class raises it again. After 5
     * misses, verify input is ignored for the life of the view.
     */
    private int mTryTimes = 5;
    private OnGestureLockViewListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** 手指当前位置，连线从最后一个点画到这里 */
    private float mTmpX, mTmpY;
    /**
     * True from DOWN until UP. While it is true, the line trails to the finger.
     */
    private boolean mTracking;

    public interface OnGestureLockViewListener {
        void onBlockSelected(int cId);

        void onGestureEvent(boolean matched);

        void onUnmatchedExceedBoundary();
    }

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        for (int i = 0; i < mViews.length; i++) {
            mViews[i] = new GestureLockView(context);
            addView(mViews[i]);
        }
    }

    public void setAnswer(int[] answer) {
        mAnswer = answer;
    }

    /** 要比对的手势；设置模式下 -3 之后就是刚设好的手势 */
    public int[] getAnswer() {
        return mAnswer;
    }

    /** 剩余的尝试次数 */
    public int GetmTryTimes() {
        return mTryTimes;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    /** 清掉划过的点和连线 */
    public void reset() {
        // reset runs at each DOWN, so a finished or wrong stroke stays on screen until the next
        // touch.
        mChoose.clear();
        mTracking = false;
        for (GestureLockView view : mViews)
            view.setMode(GestureLockView.NORMAL);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Under an unbounded height the view becomes square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            height = width;
        // Each dot is 3/5 of a cell. For example, width 900 with an unbounded height gives height
        // 900, cell 300, dot side 180 and a line width of 18.
        int side = Math.min(width, height) / COUNT * 3 / 5;
        int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        for (GestureLockView view : mViews)
            view.measure(spec, spec);
        mPaint.setStrokeWidth(side / 10f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The grid is a square of the smaller side, centred. A 900×1200 view gives a 900 square
        // starting 150 px down.
        int size = Math.min(r - l, b - t);
        int cell = size / COUNT;
        int left = (r - l - size) / 2, top = (b - t - size) / 2;
        for (int i = 0; i < mViews.length; i++) {
            View view = mViews[i];
            // For example, with cell 300 dot 4 (i = 3) is at column 0, row 1, with its centre at
            // (150, 450) plus the centring offsets.
            int cx = left + cell * (i % COUNT) + cell / 2;
            int cy = top + cell * (i / COUNT) + cell / 2;
            view.layout(cx - view.getMeasuredWidth() / 2, cy - view.getMeasuredHeight() / 2,
                    cx + view.getMeasuredWidth() / 2, cy + view.getMeasuredHeight() / 2);
        }
    }

    private boolean setupMode() {
        return GestureUnlockActivity.type == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In verify mode an exhausted count swallows every touch, so nothing more is drawn or
        // reported.
        if (!setupMode() && mTryTimes <= 0)
            return true;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                mTracking = true;
                // -5 fires only when a first pass begins, not when the confirming pass starts.
                if (setupMode() && mFirst == null && mListener != null)
                    mListener.onBlockSelected(-5);
                // The DOWN point itself can select a dot.
                touch(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking)
                    touch(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    mTracking = false;
                    invalidate();
                    // A stroke that touched no dot is dropped with no feedback and no spent try.
                    if (!mChoose.isEmpty())
                        finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is thrown away, not checked.
                reset();
                break;
        }
        return true;
    }

    /** 手指到了 (x, y)：落在还没划过的点上就把它加进手势 */
    private void touch(float x, float y) {
        mTmpX = x;
        mTmpY = y;
        for (int i = 0; i < mViews.length; i++) {
            GestureLockView view = mViews[i];
            // The hit test uses the dot's square bounds, not its circle. A dot already chosen is
            // skipped, and dots the finger passes between two move events are not added.
            if (x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()
                    && !mChoose.contains(i + 1)) {
                mChoose.add(i + 1);
                view.setMode(GestureLockView.FINGER_ON);
                if (mListener != null)
                    mListener.onBlockSelected(i + 1);
                // At most one dot joins per event.
                break;
            }
        }
        invalidate();
    }

    /** 一次手势画完 */
    private void finish() {
        // Copying the dots into an int array lets Arrays.equals compare order and length, so 1-2-3
        // differs from 3-2-1 and from 1-2.
        int[] pattern = new int[mChoose.size()];
        for (int i = 0; i < pattern.length; i++)
            pattern[i] = mChoose.get(i);
        if (setupMode()) {
            int cId;
            if (mFirst == null) {
                // The first pass is only stored; its dots stay orange until the next DOWN.
                mFirst = pattern;
                cId = -4;
            } else if (Arrays.equals(mFirst, pattern)) {
                // A confirmed setup replaces the answer used in verify mode. Clearing mFirst makes
                // the next stroke start a new setup.
                mAnswer = pattern;
                mFirst = null;
                cId = -3;
            } else {
                // A mismatch throws both passes away, and the next DOWN reports -5 again.
                mFirst = null;
                showWrong();
                cId = -2;
            }
            if (mListener != null)
                mListener.onBlockSelected(cId);
            return;
        }
        boolean matched = Arrays.equals(mAnswer, pattern);
        if (!matched) {
            // A miss spends a try and turns the dots red even when no listener is set.
            mTryTimes--;
            showWrong();
        }
        if (mListener == null)
            return;
        // On a miss the callbacks come in this order: -1 while tries remain, then
        // onGestureEvent(false), then onUnmatchedExceedBoundary once the count reaches 0. With one
        // try left, a miss gives the last two without -1.
        if (!matched && mTryTimes > 0)
            mListener.onBlockSelected(-1);
        mListener.onGestureEvent(matched);
        if (!matched && mTryTimes <= 0)
            mListener.onUnmatchedExceedBoundary();
    }

    private void showWrong() {
        // Dot numbers start at 1, hence id - 1.
        for (int id : mChoose)
            mViews[id - 1].setMode(GestureLockView.FINGER_UP_WRONG);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mChoose.isEmpty())
            return;
        // The line colour follows the first dot, which showWrong marks along with every other
        // chosen dot.
        boolean wrong = mViews[mChoose.get(0) - 1].mode == GestureLockView.FINGER_UP_WRONG;
        mPaint.setColor(getResources().getColor(wrong ? R.color.textcolor_red : R.color.chengse));
        // Alpha is set after the colour, because setColor replaces the alpha too.
        mPaint.setAlpha(160);
        mPath.reset();
        for (int i = 0; i < mChoose.size(); i++) {
            View view = mViews[mChoose.get(i) - 1];
            float cx = (view.getLeft() + view.getRight()) / 2f, cy = (view.getTop() + view.getBottom()) / 2f;
            if (i == 0)
                mPath.moveTo(cx, cy);
            else
                mPath.lineTo(cx, cy);
        }
        // Only during a stroke does the line trail to the finger; after UP it ends at the last
        // dot.
        if (mTracking)
            mPath.lineTo(mTmpX, mTmpY);
        canvas.drawPath(mPath, mPaint);
    }

    /** 一个点：外圈加中心圆点，按状态着色 */
    private static class GestureLockView extends View {
        static final int NORMAL = 0;
        static final int FINGER_ON = 1;
        static final int FINGER_UP_WRONG = 2;

        private int mode = NORMAL;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GestureLockView(Context context) {
            super(context);
        }

        void setMode(int mode) {
            this.mode = mode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // r is half the smaller side. The ring is pulled in by the stroke width so that it
            // stays inside the view.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            int color = getResources().getColor(mode == NORMAL ? R.color.light_gray
                    : mode == FINGER_ON ? R.color.chengse : R.color.textcolor_red);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 15f);
            canvas.drawCircle(r, r, r - paint.getStrokeWidth(), paint);
            // The filled centre shows only on touched or wrong dots.
            if (mode != NORMAL) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(r, r, r / 3f, paint);
            }
        }
    }
}
