// Stand-in for androidx.core.os.EnvironmentCompat (AndroidX Core): storage state from the
// platform Environment.
package androidx.core.os;

import android.os.Environment;

import java.io.File;

public final class EnvironmentCompat {
    private EnvironmentCompat() {
    }

    public static String getStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
