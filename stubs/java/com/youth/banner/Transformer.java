// Stand-in for the youth Banner library's Transformer: the page animations the app picks for
// Banner.setBannerAnimation, as ViewPager page transformers.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each constant here is a transformer instance for Banner.setBannerAnimation, whereas the library
 * exposes these names as transformer classes.
 */
public abstract class Transformer implements ViewPager.PageTransformer {

    /** 离开的页面原地缩小、淡出，进来的页面从左边滑入 */
    public static final Transformer DepthPage = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position >= 1) {
                page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    };

    /** 页面绕底边中点转动 */
    public static final Transformer RotateDown = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            page.setRotation(position > -1 && position < 1 ? position * -20f : 0);
        }
    };
}
