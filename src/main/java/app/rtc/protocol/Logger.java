package app.rtc.protocol;

import android.util.Log;

/**
 * Log output of the RTC engine.
 */
public class Logger {

    public static void info(String tag, String msg) {
        // Info level; tag and message are passed on unchanged.
        Log.i(tag, msg);
    }
}
