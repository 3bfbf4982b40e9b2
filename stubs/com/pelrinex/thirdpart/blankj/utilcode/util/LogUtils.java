// Stand-in for blankj utilcode's LogUtils (renamed package): logcat output with a global tag and the
// switches of its Config (all on until the app turns them off).
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() { }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, null, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, null, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, null, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    private static void log(int priority, String tag, Object... contents) {
        // Nothing is ever written to a file here: this stub's Config has no file switch, unlike
        // blankj's LogUtils, which can also write logs to files.
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch) return;
        // the caller is the frame after this class's own frames
        StackTraceElement caller = null;
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                caller = element;
                break;
            }
        }
        if (tag == null || tag.isEmpty()) {
            if (CONFIG.globalTag != null && !CONFIG.globalTag.trim().isEmpty()) {
                tag = CONFIG.globalTag;
            } else if (caller != null) {
                String name = caller.getClassName();
                tag = name.substring(name.lastIndexOf('.') + 1);
            } else {
                tag = "LogUtils";
            }
        }
        StringBuilder body = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                // Several contents are joined with single spaces on one line, whereas blankj's
                // LogUtils prints each one on its own line as "args[i] = value".
                if (body.length() > 0) body.append(' ');
                body.append(content);
            }
        }
        String message = body.toString();
        if (CONFIG.logHeadSwitch && caller != null) {
            message = Thread.currentThread().getName() + ", " + caller + "\n" + message;
        }
        if (CONFIG.borderSwitch) {
            String line = "────────────────────────────────";
            message = line + "\n" + message + "\n" + line;
        }
        Log.println(priority, tag, message);
    }

    public static final class Config {
        private String globalTag;
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private boolean logHeadSwitch = true;
        private boolean borderSwitch = true;

        public Config setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Config setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Config setConsoleSwitch(boolean on) {
            consoleSwitch = on;
            return this;
        }

        public Config setLogHeadSwitch(boolean on) {
            logHeadSwitch = on;
            return this;
        }

        public Config setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }
    }
}
