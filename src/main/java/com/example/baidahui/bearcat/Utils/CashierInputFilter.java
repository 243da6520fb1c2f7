/*
 * Filters money input by building the text as it would be after the edit and accepting the edit
 * only if the whole result matches the amount pattern.
 */
package com.example.baidahui.bearcat.Utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：只允许数字和一个小数点，最多两位小数，不允许多余的前导0
 */
public class CashierInputFilter implements InputFilter {
    /**
     * For example "0", "10." and "0.5" match, but "01" and "1.234" do not.
     */
    private static final Pattern MONEY = Pattern.compile("(0|[1-9][0-9]*)(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除总是允许
        if (start == end) {
            return null;
        }
        // For example, dest "12.3" with "4" inserted at 4 gives "12.34", which is accepted; a
        // further "5" gives "12.345", which is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // 首位输入小数点时补0
        if (result.equals(".")) {
            return "0.";
        }
        // Returning null keeps the edit as typed; "" drops the inserted text.
        return MONEY.matcher(result).matches() ? null : "";
    }
}
