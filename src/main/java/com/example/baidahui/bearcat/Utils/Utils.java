/*
 * Shared money formatting, and conversion of second-based timestamps into date-time strings.
 */
package com.example.baidahui.bearcat.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 金额与时间的格式化
 */
public class Utils {
    /**
     * 金额：两位小数，无千位分隔符，例如 3.1 为 "3.10"
     */
    public static DecimalFormat df = new DecimalFormat("0.00");

    /**
     * 秒级时间戳转为显示的时间，例如 "1500000000" 为 "2017-07-14 10:40"（北京时间）
     */
    public static String getStrTime(String timestamp) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. The formatter uses the
        // device's default time zone, and a non-numeric string throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(timestamp) * 1000L));
    }
}
