// Stand-in for androidx.appcompat.content.res.AppCompatResources (AndroidX AppCompat): resource
// look-ups handed to the platform Context.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Platform lookup only, without AppCompat's vector and tint compat.
        return context.getDrawable(resId);
    }
}
