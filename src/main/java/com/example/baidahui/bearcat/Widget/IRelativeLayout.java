/*
 * A flow container for a set of spec values: children are placed left to right and start a new row
 * when the next one would run past the right padding, and tapping a child makes it the one
 * selected child. Each added child is reset to the unselected look and given a click listener,
 * which moves the selection from the old child to the new one and then calls the callback.
 * onMeasure and onLayout walk the children with the same wrap test, so both passes break rows in
 * the same places. onMeasure also stores the total height that getmHeight returns. Children need
 * MarginLayoutParams, and the three layout-params overrides supply them.
 */
package com.example.baidahui.bearcat.Widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baidahui.bearcat.R;

/**
 * 一组规格值：子 View 从左到右排、排满换行。点一个值就选中它（同组只选一个），
 * 然后调用 GoodsStandardInterface.Alter()。
 */
public class IRelativeLayout extends ViewGroup {

    /**
     * May be null; clicks then only change the selection.
     */
    private final GoodsStandardInterface anInterface;
    private View clickview;
    private int mHeight;

    public interface GoodsStandardInterface {
        void Alter();
    }

    public IRelativeLayout(Context context, GoodsStandardInterface anInterface) {
        super(context);
        this.anInterface = anInterface;
    }

    /** 选中的值（tag 为规格值），没选时为 null */
    public View getClickview() {
        return clickview;
    }

    /** 最近一次测量的总高度 */
    public int getmHeight() {
        return mHeight;
    }

    /**
     * ViewGroup's other addView overloads end up here, so every child gets the unselected look and
     * this click listener, which replaces any listener it already had.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setState(child, false);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected child again does nothing, so Alter runs only when the
                // selection actually changes.
                if (v == clickview)
                    return;
                if (clickview != null)
                    setState(clickview, false);
                clickview = v;
                setState(v, true);
                if (anInterface != null)
                    anInterface.Alter();
            }
        });
    }

    /**
     * Children that are not TextViews only get the selected flag and the background.
     */
    private void setState(View v, boolean selected) {
        v.setSelected(selected);
        v.setBackgroundResource(selected ? R.color.chengse : R.color.silvery);
        if (v instanceof TextView)
            ((TextView) v).setTextColor(getResources().getColor(selected ? R.color.white : R.color.dark_gray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width spec means no limit, so every child stays on the first row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineWidth = getPaddingLeft(), lineHeight = 0, height = getPaddingTop(), widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The second test stops a child wider than the row from wrapping onto an empty row; it
            // sits alone on the current one. Example: maxWidth 300, padding 10 on each side,
            // children 120 wide: the first ends at 130, the second checks 130+120+10=260 ≤ 300 and
            // ends at 250, the third checks 250+120+10=380 > 300 and wraps.
            if (lineWidth + w + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
                height += lineHeight;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, lineWidth);
        }
        // The loop adds a row's height only when the next row starts, so the last row's height is
        // added here.
        mHeight = height + lineHeight + getPaddingBottom();
        // resolveSize lets an EXACTLY or AT_MOST spec cap the content size.
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap test uses the width actually given in layout, which matches measuring only when
        // that width equals the measured one.
        int maxWidth = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                y += lineHeight;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
