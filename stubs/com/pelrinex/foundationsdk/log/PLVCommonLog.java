package com.pelrinex.foundationsdk.log;

import android.util.Log;

/**
 * Stand-in for the Polyv foundation SDK's common log: debug lines and caught exceptions to logcat.
 */
public class PLVCommonLog {
    private static final String TAG = "PLVCommonLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void exception(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
