/*
 * Checks a mainland mobile number against one precompiled pattern that every call shares.
 */
package com.example.baidahui.bearcat.Utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("1[3-9][0-9]{9}");

    /**
     * 大陆手机号：11位，1开头，第二位为3-9
     */
    public static boolean isChinaPhoneLegal(String str) {
        // matches() needs the whole string to fit, so extra characters or spaces fail. A null str
        // throws.
        return CHINA_PHONE.matcher(str).matches();
    }
}
