/*
 * A dialog without a title whose window is placed each time it is shown. In landscape it fills the
 * height at the end edge and takes its content's width. In portrait it fills the width at the
 * bottom and takes its content's height. Its background is made transparent.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The panel the player's settings and track lists open in: at the right side in landscape, at the
 * bottom in portrait, on a transparent window.
 */
public class PlayerDialog extends Dialog {

    public PlayerDialog(Context context) {
        super(context);
        // The feature has to be requested before any content is added to the window, so this call
        // sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // The orientation is read on every show, so a dialog reopened after a rotation takes the
        // layout of the current orientation.
        boolean landscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            params.gravity = Gravity.END;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }
}
