package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.brightness;

import android.app.Activity;
import android.provider.Settings;

/**
 * Brightness as a percentage 0..100.
 */
public class BrightnessUtils {

    /**
     * The window's own brightness; a window that follows the system (negative) gives the system
     * setting, which is on a 0..255 scale.
     */
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system setting.
        if (brightness < 0) {
            // If the setting cannot be read, the default of 255 gives 100.
            int system = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255);
            // Integer division truncates: 128 gives 50, and 255 gives 100.
            return system * 100 / 255;
        }
        // Window brightness runs 0..1, so 0.5 gives 50.
        return (int) (brightness * 100);
    }
}
