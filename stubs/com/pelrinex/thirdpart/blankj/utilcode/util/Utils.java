// Stand-in for blankj utilcode's Utils (here under the renamed package com.pelrinex.thirdpart.blankj):
// hands out the running Application.
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application sApp;

    private Utils() { }

    /** The running Application, found once through the platform's ActivityThread. */
    public static Application getApp() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return sApp;
    }
}
