// Stand-in for androidx.core.view.ViewCompat (AndroidX Core): view queries handed to the platform
// View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
