/*
 * Validates 15- or 18-digit Chinese ID numbers. It checks, in order, the length, that the body is
 * all digits, a real birth date, the province prefix and, for 18 digits, the weighted checksum.
 * Any failed step returns false at once.
 */
package com.example.baidahui.bearcat.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号校验（15位或18位）
 */
public class IDCardUtil {
    /** 省级行政区代码（号码前两位） */
    private static final List<String> AREA_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 长度为15或18；18位的前17位、15位的全部为数字；出生日期真实存在且在1900年之后、不晚于今天；
     * 前两位为有效的省级代码；18位的最后一位与校验码一致（X 不区分大小写）。
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        String body;
        String birthday;
        // For 18 digits the body is the first 17 and the birth date is characters 6–13 (yyyyMMdd).
        // For 15 digits the whole string is the body and its two-digit year gets a "19" prefix.
        if (idCard.length() == 18) {
            body = idCard.substring(0, 17);
            birthday = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            body = idCard;
            birthday = "19" + idCard.substring(6, 12);
        } else {
            return false;
        }
        // The 18th character is not checked here; only the checksum step judges it, which is how X
        // is allowed.
        if (!body.matches("[0-9]+")) {
            return false;
        }
        // 出生日期：解析后再格式化回去不变才是真实存在的日期（如 0230 会变）
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date birth = format.parse(birthday);
        // Plain string comparison works because both sides are eight-digit yyyyMMdd strings.
        if (!format.format(birth).equals(birthday) || birthday.compareTo("19000101") < 0
                || birth.after(new Date())) {
            return false;
        }
        if (!AREA_CODES.contains(idCard.substring(0, 2))) {
            return false;
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Weighted sum of the first 17 digits. For example, a sum of 255 gives 255 % 11 =
                // 2, and index 2 of CHECK_CODES is 'X'.
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
        }
        return true;
    }
}
