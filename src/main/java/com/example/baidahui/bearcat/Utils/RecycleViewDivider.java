/*
 * Item decoration that reserves a gap after each RecyclerView item and paints a drawable into that
 * gap. For vertical lists the drawable's intrinsic height sets both the gap and the painted
 * thickness; for horizontal lists its intrinsic width does, so spacing and line always agree.
 * getItemOffsets makes the gap during layout, and onDraw then paints every attached child's line
 * beneath the items.
 */
package com.example.baidahui.bearcat.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：VERTICAL 在每项下方画一条横线，HORIZONTAL 在每项右侧画一条竖线，
 * 线的样式和粗细取自 drawable
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    private final int mDividerSize;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The drawable needs an intrinsic size. A drawable without one reports -1 here, and that
        // value becomes the offset.
        mDividerSize = orientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal, with the gap on the right.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every attached child gets a line, the last one included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin, so it fills the reserved gap
                // instead of covering the item. For example, a child bottom of 200, a margin of 8
                // and a size of 2 paint rows 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDividerSize);
            } else {
                // The same rule applies horizontally: the line starts after the right margin, in
                // the reserved right-hand gap.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mDividerSize, child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
