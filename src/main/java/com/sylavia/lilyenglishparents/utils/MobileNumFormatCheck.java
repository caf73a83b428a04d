package com.sylavia.lilyenglishparents.utils;

import java.util.regex.Pattern;

/**
 * Checks the format of a mainland China mobile number.
 */
public class MobileNumFormatCheck {

    /**
     * The pattern is 1, then 3 to 9, then nine digits, 11 in all; "12812345678" fails on its
     * second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for 11 digits starting with 13 to 19, for example "13812345678".
     */
    public static boolean isMobileNum(String mobile) {
        // A null number throws NullPointerException.
        return MOBILE.matcher(mobile).matches();
    }
}
