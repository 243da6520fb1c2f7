/*
 * Returns one of six colour resource ids, cycling by position modulo 6; for example, position 7
 * gives choose_color_1.
 */
package com.example.baidahui.bearcat.Utils;

import com.example.baidahui.bearcat.R;

/**
 * 商城首页各分类标题的颜色，按行号轮流取
 */
public class ChooseColorUtils {
    private static final int[] COLORS = {
            R.color.choose_color_0, R.color.choose_color_1, R.color.choose_color_2,
            R.color.choose_color_3, R.color.choose_color_4, R.color.choose_color_5};

    /**
     * 返回颜色资源id
     */
    public static int WitchColor(int position) {
        return COLORS[position % COLORS.length];
    }
}
