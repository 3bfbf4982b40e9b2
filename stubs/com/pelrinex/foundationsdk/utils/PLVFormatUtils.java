package com.pelrinex.foundationsdk.utils;

import com.pelrinex.foundationsdk.log.PLVCommonLog;

/**
 * Stand-in for the Polyv foundation SDK's format helpers: text to number, 0 for text that is no
 * number.
 */
public class PLVFormatUtils {

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            PLVCommonLog.exception(e);
            return 0;
        }
    }
}
