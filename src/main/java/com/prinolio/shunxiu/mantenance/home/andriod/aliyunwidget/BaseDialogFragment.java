/*
 * Base for bottom-anchored dialog fragments: it inflates a subclass's layout and styles the dialog
 * window through hooks that subclasses can override. The fragment lifecycle drives it.
 * onCreateView removes the title and inflates getLayoutId, passing the root view to setupView.
 * onViewCreated applies outside-touch cancelling, the window animation and the key listener.
 * onStart sizes, dims and positions the window each time the dialog starts. showDialog shows the
 * fragment using the simple class name as its tag.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {
    private static final float DIM_AMOUNT_DEFAULT = 0.2f;
    
    protected String logTag;
    
    public BaseDialogFragment() {
        super();
        // Uses the runtime subclass's simple name, so each subclass gets its own tag; showDialog
        // passes it as the fragment tag.
        logTag = this.getClass().getSimpleName();
    }
    
    /**
     * 获取屏幕高度
     */
    public static final int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    
    /**
     * 获取屏幕宽度
     */
    public static final int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public String getLogTag() {
        return logTag;
    }
    
    /**
     * Layout resource to inflate; zero or below makes onCreateView inflate nothing.
     */
    protected abstract int getLayoutId();
    
    /**
     * Dialog 显示后点击外部是否消失
     */
    protected boolean isCancelOnTouchOutside() {
        return true;
    }
    
    /**
     * 初始化界面元素
     */
    protected abstract void setupView(View view);
    
    /**
     * The default null leaves the dialog's key listener unset.
     */
    protected DialogInterface.OnKeyListener getKeyListener() {
        return null;
    }
    
    /**
     * Zero or below means no custom window animation is applied.
     */
    protected int getAnimationStyle() {
        return 0;
    }
    
    /**
     * onStart applies only values above zero as given; WRAP_CONTENT and MATCH_PARENT are negative
     * constants, so any non-positive height ends up as WRAP_CONTENT.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    
    /**
     * Any non-positive width becomes MATCH_PARENT in onStart, so returning WRAP_CONTENT here still
     * gives a full-width window.
     */
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
    
    public float getDimAmount() {
        return DIM_AMOUNT_DEFAULT;
    }
    
    public int getGravity() {
        return Gravity.BOTTOM;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features have to be requested before the dialog gets its content view, so this
        // runs before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = null;
        if (getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Called even when nothing was inflated, so setupView then receives null.
        setupView(rootView);
        return rootView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            if (getDialogWidth() > 0) {
                params.width = getDialogWidth();
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (getDialogHeight() > 0) {
                params.height = getDialogHeight();
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            params.dimAmount = getDimAmount();// 背景变暗的程度
            params.gravity = getGravity();// 展现在哪个位置
            // Reapplied on every onStart, so the getters' current values take effect each time the
            // dialog starts.
            window.setAttributes(params);
        }
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside());
        if (null != dialog.getWindow()){
            if (getAnimationStyle() > 0) {
                dialog.getWindow().setWindowAnimations(getAnimationStyle());
            }
        }
        if (null != getKeyListener()) {
            dialog.setOnKeyListener(getKeyListener());
        }
    }
    
    public void showDialog(FragmentManager fm) {
        // The tag lets the fragment be found again through the manager with findFragmentByTag.
        show(fm, getLogTag());
    }
}
