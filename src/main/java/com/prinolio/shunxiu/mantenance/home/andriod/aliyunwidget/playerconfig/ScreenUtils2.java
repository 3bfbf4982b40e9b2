/*
 * Gives the screen width in pixels from the context's display metrics.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils2 {

    public static int getScreenWidth(Context context) {
        // The width follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
