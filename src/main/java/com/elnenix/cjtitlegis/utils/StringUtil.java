/*
 * Null-safe string checks.
 */
package com.elnenix.cjtitlegis.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // No trimming is done, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits such as full-width ones; "12a" and
            // "" both return false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
