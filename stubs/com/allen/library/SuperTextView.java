// Stand-in for SuperTextView (com.allen.library.SuperTextView): a row with a left icon, left,
// centre and right texts, a right icon or a switch. The layout may give sLeftTextString,
// sCenterTextString, sRightTextString, sLeftIconRes, sRightIconRes and sSwitchIsChecked (a switch
// then stands on the right) when the app declares those attributes.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Builds a plain row of stock views with a fixed 10 dp text padding. The library's own styling
 * attributes, such as text colours, text sizes, dividers and backgrounds, are not read, so a
 * layout that sets them shows default styling here.
 */
public class SuperTextView extends RelativeLayout {

    private final ImageView leftImageView;
    private final ImageView rightImageView;
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private Switch switchView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        leftImageView = new ImageView(context);
        leftImageView.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftImageView, lp);

        leftTextView = new TextView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, leftImageView.getId());
        lp.addRule(CENTER_VERTICAL);
        leftTextView.setPadding(pad, 0, pad, 0);
        addView(leftTextView, lp);

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, lp);

        rightImageView = new ImageView(context);
        rightImageView.setId(View.generateViewId());
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightImageView, lp);

        rightTextView = new TextView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(LEFT_OF, rightImageView.getId());
        lp.addRule(CENTER_VERTICAL);
        rightTextView.setPadding(pad, 0, pad, 0);
        addView(rightTextView, lp);

        if (attrs == null) return;
        TypedArray a = attr(context, attrs, "sLeftTextString");
        if (a != null) { leftTextView.setText(a.getString(0)); a.recycle(); }
        a = attr(context, attrs, "sCenterTextString");
        if (a != null) { centerTextView.setText(a.getString(0)); a.recycle(); }
        a = attr(context, attrs, "sRightTextString");
        if (a != null) { rightTextView.setText(a.getString(0)); a.recycle(); }
        a = attr(context, attrs, "sLeftIconRes");
        if (a != null) { leftImageView.setImageDrawable(a.getDrawable(0)); a.recycle(); }
        a = attr(context, attrs, "sRightIconRes");
        if (a != null) { rightImageView.setImageDrawable(a.getDrawable(0)); a.recycle(); }
        a = attr(context, attrs, "sSwitchIsChecked");
        if (a != null) {
            switchView = new Switch(context);
            switchView.setChecked(a.getBoolean(0, false));
            a.recycle();
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            addView(switchView, lp);
        }
    }

    /** The layout's value of the app attribute of this name, or null when it is not declared or not given. */
    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return null;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    public void setLeftString(String text) {
        leftTextView.setText(text);
    }

    public String getLeftString() {
        return leftTextView.getText().toString();
    }

    public void setCenterString(String text) {
        centerTextView.setText(text);
    }

    public void setRightString(String text) {
        rightTextView.setText(text);
    }

    public void setLeftIcon(int resId) {
        leftImageView.setImageResource(resId);
    }

    public boolean getSwitchIsChecked() {
        return switchView != null && switchView.isChecked();
    }

    public void setLeftImageViewClickListener(final OnLeftImageViewClickListener listener) {
        leftImageView.setOnClickListener(v -> listener.onClick(leftImageView));
    }

    public void setRightImageViewClickListener(final OnRightImageViewClickListener listener) {
        rightImageView.setOnClickListener(v -> listener.onClick(rightImageView));
    }

    public void setLeftTvClickListener(final OnLeftTvClickListener listener) {
        leftTextView.setOnClickListener(v -> listener.onClick());
    }

    public void setRightTvClickListener(final OnRightTvClickListener listener) {
        rightTextView.setOnClickListener(v -> listener.onClick());
    }

    public interface OnLeftImageViewClickListener {
        void onClick(ImageView imageView);
    }

    public interface OnRightImageViewClickListener {
        void onClick(ImageView imageView);
    }

    public interface OnLeftTvClickListener {
        void onClick();
    }

    public interface OnRightTvClickListener {
        void onClick();
    }
}
