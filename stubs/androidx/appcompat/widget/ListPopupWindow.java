// Stand-in for androidx.appcompat.widget.ListPopupWindow (AndroidX AppCompat): the platform's
// android.widget.ListPopupWindow does the work (adapter, anchor, size, item clicks, show/dismiss).
package androidx.appcompat.widget;

import android.content.Context;

public class ListPopupWindow extends android.widget.ListPopupWindow {
    public ListPopupWindow(Context context) {
        super(context);
    }
}
