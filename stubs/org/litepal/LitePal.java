// Stand-in for LitePal's entry point (org.litepal.LitePal): keeps the application context the
// database work would use. The app calls only initialize; nothing here opens a database.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context sContext;

    private LitePal() { }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
