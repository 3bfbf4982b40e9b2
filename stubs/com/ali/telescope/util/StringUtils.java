package com.ali.telescope.util;

/**
 * Stand-in for the Telescope APM string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
