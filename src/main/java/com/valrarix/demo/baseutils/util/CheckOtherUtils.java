/*
 * Validates phone numbers and passwords before they are sent.
 */
package com.valrarix.demo.baseutils.util;

/**
 * Checks of what the user typed.
 */
public class CheckOtherUtils {

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isMobileNO(String phone) {
        // matches needs the whole string to fit, so "+8613800138000" fails. A null phone throws.
        return phone.matches("1\\d{10}");
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean isPassword(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }
}
