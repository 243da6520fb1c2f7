/*
 * Builds the two half-second slide animations that move a view out through its own bottom edge and
 * back; each call returns a new TranslateAnimation that the caller starts on the view.
 */
package com.example.baidahui.bearcat.Utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画类
 *
 */
public class AnimationUtil {
  private static final String TAG = AnimationUtil.class.getSimpleName();

  /**
   * The Y offset goes from 0 to 1.0 of the view's own height, so the view ends exactly one full
   * height below where it is laid out.
   */
  public static TranslateAnimation moveToViewBottom() {
    TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f);
    mHiddenAction.setDuration(500);
    return mHiddenAction;
  }

  /**
   * The Y offset goes from 1.0 of its own height down to 0, so the view slides up from below into
   * its laid-out position.
   */
  public static TranslateAnimation moveToViewLocation() {
    TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f);
    mShowAction.setDuration(500);
    return mShowAction;
  }
}
