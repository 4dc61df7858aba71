package com.lanmevel.doctorcerebral.utils;

/**
 * Checks of typed accounts.
 */
public class MatchesUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String str) {
        return str != null && str.matches("1[0-9]{10}");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
