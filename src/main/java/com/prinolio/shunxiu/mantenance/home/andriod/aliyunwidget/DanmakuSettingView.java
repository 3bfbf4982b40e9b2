/*
 * Builds a vertical panel of three labelled bars for barrage transparency, speed and region,
 * followed by a reset entry. The bars only show and report values. Callers seed them through the
 * progress setters and follow them through the seek bar listeners, which are handed straight to
 * the bars. Clicking the reset entry first moves the bars to the default constants and then calls
 * the default listener, so that listener runs after the bar listeners have seen any change.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinolio.shunxiu.mantenance.home.andriod.R;

/**
 * The barrage settings: transparency, speed and display region, each 0..100, and a button that
 * puts all three back to their defaults.
 */
public class DanmakuSettingView extends LinearLayout {
    /**
     * These are the values the reset entry applies, on the bars' 0 to 100 scale.
     */
    public static final int DEFAULT_ALPHA = 0;
    public static final int DEFAULT_SPEED = 30;
    public static final int DEFAULT_REGION = 0;

    /**
     * Called after the reset entry has moved all three bars to their defaults.
     */
    public interface OnDefaultListener {
        void onDefault();
    }

    private final SeekBar alphaSeek;
    private final SeekBar speedSeek;
    private final SeekBar regionSeek;
    private OnDefaultListener defaultListener;

    public DanmakuSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        // Converts 16 density-independent pixels to pixels and drops the fraction, e.g. 32 at a
        // density of 2.0 or 42 at 2.625.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Rows are added in this order, so the panel reads transparency, speed and region, with
        // the reset entry at the bottom.
        alphaSeek = addRow(R.string.alivc_widget_danmaku_alpha, R.id.alivc_danmaku_alpha);
        speedSeek = addRow(R.string.alivc_widget_danmaku_speed, R.id.alivc_danmaku_speed);
        regionSeek = addRow(R.string.alivc_widget_danmaku_region, R.id.alivc_danmaku_region);
        TextView reset = new TextView(context);
        reset.setId(R.id.alivc_danmaku_default);
        reset.setText(R.string.alivc_widget_danmaku_default);
        reset.setTextColor(Color.WHITE);
        reset.setGravity(Gravity.CENTER);
        reset.setPadding(pad, pad, pad, pad);
        reset.setOnClickListener(v -> {
            // Setting the bars fires their listeners, so whoever follows them sees the defaults.
            alphaSeek.setProgress(DEFAULT_ALPHA);
            speedSeek.setProgress(DEFAULT_SPEED);
            regionSeek.setProgress(DEFAULT_REGION);
            if (defaultListener != null) {
                defaultListener.onDefault();
            }
        });
        addView(reset);
    }

    /**
     * Adds a white label and a full-width bar under it to this layout, and returns the bar so the
     * caller can keep it in a field.
     */
    private SeekBar addRow(int label, int id) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        addView(text);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setId(id);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return seekBar;
    }

    /**
     * The bar clamps values outside 0 to 100, and its listener sees a change with fromUser false.
     */
    public void setAlphaProgress(int progress) {
        alphaSeek.setProgress(progress);
    }

    public void setSpeedProgress(int progress) {
        speedSeek.setProgress(progress);
    }

    public void setRegionProgress(int progress) {
        regionSeek.setProgress(progress);
    }

    /**
     * Replaces any earlier listener of that bar. The other two setters work the same way.
     */
    public void setOnAlphaSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        alphaSeek.setOnSeekBarChangeListener(listener);
    }

    public void setOnSpeedSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        speedSeek.setOnSeekBarChangeListener(listener);
    }

    public void setOnRegionSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        regionSeek.setOnSeekBarChangeListener(listener);
    }

    public void setOnDefaultListener(OnDefaultListener listener) {
        this.defaultListener = listener;
    }
}
