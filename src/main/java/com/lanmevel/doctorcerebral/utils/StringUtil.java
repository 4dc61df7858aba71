package com.lanmevel.doctorcerebral.utils;

import java.util.List;

/**
 * String and list checks.
 */
public class StringUtil {

    /** True for null and "". */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null and for text that is only blanks. */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for a non-null list with at least one element. */
    public static boolean isListNoNull(List<?> list) {
        return list != null && list.size() > 0;
    }

    /** True when the text is one or more digits. */
    public static boolean isNumberic(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** The int value of the text; 0 for null or text that is not an int. */
    public static int StringToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
