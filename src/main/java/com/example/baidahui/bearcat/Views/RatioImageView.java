/*
 * ImageView that derives its height from the offered width whenever the parent does not fix the
 * height. The ratio comes from the riv_ratio attribute, or stays 1 when the view is built in code.
 */
package com.example.baidahui.bearcat.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.baidahui.bearcat.R;

/**
 * 按比例显示的图片：布局没有给出固定高度时，高 = 宽 × ratio（默认 1，即正方形）。
 * 布局给了固定高度时与普通 ImageView 相同。
 */
public class RatioImageView extends ImageView {

    private float ratio = 1f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = a.getFloat(R.styleable.RatioImageView_riv_ratio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height or an unbounded width leaves nothing to derive from, so normal ImageView
        // measurement runs.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 300 and ratio 0.75 give 225. Under an AT_MOST limit of 200 the height
        // is cut to 200, and the ratio no longer holds.
        int height = (int) (width * ratio);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        // The drawable's own size plays no part on this path.
        setMeasuredDimension(width, height);
    }
}
