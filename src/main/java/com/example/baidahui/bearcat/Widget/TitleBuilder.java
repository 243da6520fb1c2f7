/*
 * Wraps the title_bar view and its five child views in fluent setters. Each setter changes the
 * view right away and returns this, so calls can be chained. build() only returns the bar.
 */
package com.example.baidahui.bearcat.Widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baidahui.bearcat.R;

/**
 * 标题栏：界面 include 的 title_bar，每个设置立即生效，build() 返回标题栏
 */
public class TitleBuilder {

    private final View titleView;
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView middleText;
    private final ImageView rightImage;
    private final TextView rightText;

    public TitleBuilder(Activity activity) {
        // Looks the bar up in the activity's current content view.
        this(activity.findViewById(R.id.title_bar));
    }

    public TitleBuilder(View view) {
        // Accepts either the bar itself or a view that contains it.
        titleView = view.getId() == R.id.title_bar ? view : view.findViewById(R.id.title_bar);
        leftImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        leftText = (TextView) titleView.findViewById(R.id.title_left_text);
        middleText = (TextView) titleView.findViewById(R.id.title_middle_text);
        rightImage = (ImageView) titleView.findViewById(R.id.title_right_image);
        rightText = (TextView) titleView.findViewById(R.id.title_right_text);
    }

    public TitleBuilder setMiddleTitleText(String text) {
        middleText.setText(text);
        return this;
    }

    public TitleBuilder setMiddleTitleBgRes(int resId) {
        titleView.setBackgroundResource(resId);
        return this;
    }

    /**
     * Setting an image or text also makes that view visible; nothing here hides it again.
     */
    public TitleBuilder setLeftImageRes(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * One listener goes on both the image and the text, so whichever one is showing responds.
     */
    public TitleBuilder setLeftTextOrImageListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
        leftText.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightImageRes(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setRightTextOrImageListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
        rightText.setOnClickListener(listener);
        return this;
    }

    public View build() {
        return titleView;
    }
}
