/*
 * Rounds and divides doubles through BigDecimal values built from each double's decimal string, so
 * the rounding works on the printed digits.
 */
package com.example.baidahui.bearcat.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的金额运算
 */
public class OperationUtil {

    /**
     * 四舍五入到 scale 位小数，例如 round(37.456, 2) 为 37.46
     */
    public static double round(double value, int scale) {
        // Double.toString keeps 2.675 as "2.675", so HALF_UP gives 2.68. A BigDecimal built
        // straight from the double would hold a slightly smaller binary value.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 四舍五入取整，例如 getfillnumber(12.5) 为 13
     */
    public static int getfillnumber(double value) {
        // HALF_UP rounds halves away from zero, so -12.5 gives -13.
        return new BigDecimal(Double.toString(value)).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * 除法，结果保留10位小数；除数为0时抛出 ArithmeticException
     */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
