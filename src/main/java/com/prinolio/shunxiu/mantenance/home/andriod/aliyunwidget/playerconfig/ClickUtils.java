package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig;

import android.os.SystemClock;

/**
 * Drops a second tap that comes within MIN_INTERVAL ms of the last one.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    // Far in the past, so the first tap is never fast even when the clock has just started.
    private static long lastClickTime = Long.MIN_VALUE / 2;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // The time is recorded on every call, fast or not. A run of taps each under 500 ms apart
        // is therefore dropped as a whole, not just its second tap.
        lastClickTime = now;
        return fast;
    }
}
