// Stand-in for blankj utilcode's ToastUtils (renamed package): one toast at a time, shown on the main
// thread, with the gravity, background and text colour set for all later toasts.
package com.pelrinex.thirdpart.blankj.utilcode.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;
    private static int sBgResource = -1;
    private static int sMsgColor;
    private static boolean sMsgColorSet;

    private ToastUtils() { }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void setBgResource(int bgResource) {
        sBgResource = bgResource;
    }

    public static void setMsgColor(int msgColor) {
        sMsgColor = msgColor;
        sMsgColorSet = true;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getApp().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable show = () -> {
            if (sToast != null) sToast.cancel();
            Context context = Utils.getApp();
            CharSequence shown = text == null ? "null" : text;
            Toast toast = Toast.makeText(context, shown, duration);
            if (sBgResource != -1 || sMsgColorSet) {
                TextView view = new TextView(context);
                view.setText(shown);
                if (sBgResource != -1) view.setBackgroundResource(sBgResource);
                if (sMsgColorSet) view.setTextColor(sMsgColor);
                toast.setView(view);
            }
            if (sGravity != -1) toast.setGravity(sGravity, sXOffset, sYOffset);
            sToast = toast;
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
