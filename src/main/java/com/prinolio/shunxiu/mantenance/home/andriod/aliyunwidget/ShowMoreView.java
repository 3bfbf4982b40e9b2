/*
 * Builds a scrolling panel of controls for playback speed, picture scale, looping, brightness and
 * volume, plus an entry to the barrage settings. The constructor creates every row in order and
 * checks the buttons and the volume bar from the given state. Only then does it attach the
 * internal bar listeners, so this seeding does not reach callers. Radio group listeners are handed
 * straight to their groups. Brightness and volume bar events go through listener fields, which can
 * be set or replaced at any time after construction.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.prinolio.shunxiu.mantenance.home.andriod.R;

/**
 * The "more" panel: speed, picture scale and loop choices, brightness and volume bars, and the
 * entry to the barrage settings. It opens checked at the given state.
 */
public class ShowMoreView extends ScrollView {

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    /**
     * Receives the brightness bar's events, forwarded one for one from the bar's own listener.
     */
    public interface OnLightSeekChangeListener {
        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStart(SeekBar seekBar);

        void onStop(SeekBar seekBar);
    }

    public interface OnVoiceSeekChangeListener {
        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStart(SeekBar seekBar);

        void onStop(SeekBar seekBar);
    }

    /**
     * Entry i is the button for SpeedRate.values()[i], so this array and the enum must keep the
     * same four entries in the same order.
     */
    private static final int[] SPEED_IDS = {R.id.rb_speed_normal, R.id.rb_speed_onequartern,
            R.id.rb_speed_onehalf, R.id.rb_speed_twice};
    /**
     * The array is indexed by the IPlayer.ScaleMode ordinal when the state is applied, so its
     * order has to follow that enum's order.
     */
    private static final int[] SCALE_IDS = {R.id.rb_scale_aspect_fit, R.id.rb_scale_aspect_fill,
            R.id.rb_scale_to_fill};

    /**
     * Every row is added to this vertical layout, because a ScrollView holds a single child.
     */
    private final LinearLayout content;
    private final RadioGroup speedGroup;
    private final RadioGroup scaleGroup;
    private final RadioGroup loopGroup;
    private final SeekBar lightSeek;
    private final SeekBar voiceSeek;
    private OnBarrageButtonClickListener barrageListener;
    private OnLightSeekChangeListener lightListener;
    private OnVoiceSeekChangeListener voiceListener;

    public ShowMoreView(Context context, ShowMoreState state) {
        super(context);
        setBackgroundColor(0xCC000000);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // This is 16 density-independent pixels, e.g. 48 px at a density of 3.0.
        int pad = dp(16);
        content.setPadding(pad, pad, pad, pad);
        addView(content);

        addLabel(R.string.alivc_widget_speed);
        speedGroup = addGroup();
        SpeedRate[] rates = SpeedRate.values();
        for (int i = 0; i < rates.length; i++) {
            // Labels come from the float value, e.g. 1.25f gives "1.25X" and 1.0f gives "1.0X".
            addRadio(speedGroup, SPEED_IDS[i], rates[i].getValue() + "X");
        }
        addLabel(R.string.alivc_widget_scale);
        scaleGroup = addGroup();
        addRadio(scaleGroup, SCALE_IDS[0], getResources().getString(R.string.alivc_widget_scale_fit));
        addRadio(scaleGroup, SCALE_IDS[1], getResources().getString(R.string.alivc_widget_scale_fill));
        addRadio(scaleGroup, SCALE_IDS[2], getResources().getString(R.string.alivc_widget_scale_to_fill));
        addLabel(R.string.alivc_widget_loop);
        loopGroup = addGroup();
        addRadio(loopGroup, R.id.rb_loop_open, getResources().getString(R.string.alivc_widget_loop_open));
        addRadio(loopGroup, R.id.alivc_loop_close, getResources().getString(R.string.alivc_widget_loop_close));
        addLabel(R.string.alivc_widget_brightness);
        lightSeek = addSeek();
        addLabel(R.string.alivc_widget_volume);
        voiceSeek = addSeek();
        // The barrage entry is a padded, centred label whose click goes to the barrage listener if
        // one is set.
        TextView barrage = addLabel(R.string.alivc_widget_danmaku_setting);
        barrage.setId(R.id.alivc_more_barrage);
        barrage.setGravity(Gravity.CENTER);
        barrage.setPadding(pad, pad, pad, pad);
        barrage.setOnClickListener(v -> {
            if (barrageListener != null) {
                barrageListener.onBarrageClick();
            }
        });

        // Checked before any listener is set, so opening the panel changes nothing.
        for (int i = 0; i < rates.length; i++) {
            // Uses exact float comparison. A state speed of 1.5f checks the OneHalf button, while
            // a speed outside the four rates leaves the group unchecked.
            if (rates[i].getValue() == state.getSpeed()) {
                speedGroup.check(SPEED_IDS[i]);
            }
        }
        IPlayer.ScaleMode scaleMode = state.getScaleMode();
        // A null mode falls back to the first id, which is the aspect-fit button.
        scaleGroup.check(SCALE_IDS[scaleMode == null ? 0 : scaleMode.ordinal()]);
        loopGroup.check(state.isLoop() ? R.id.rb_loop_open : R.id.alivc_loop_close);
        // The state volume is already in percent, unlike the argument of setVoiceVolume, which
        // runs from 0 to 1. The brightness bar is not seeded here and stays at 0 until
        // setBrightness is called.
        voiceSeek.setProgress(state.getVolume());

        // Forwards each event to whatever brightness listener is set at that moment, so the field
        // can be set after construction or cleared with null.
        lightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lightListener != null) {
                    lightListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (lightListener != null) {
                    lightListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (lightListener != null) {
                    lightListener.onStop(seekBar);
                }
            }
        });
        voiceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (voiceListener != null) {
                    voiceListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (voiceListener != null) {
                    voiceListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (voiceListener != null) {
                    voiceListener.onStop(seekBar);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels and truncates the fraction.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView addLabel(int text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        content.addView(label);
        return label;
    }

    /**
     * The group is horizontal, so its choices sit side by side in one row.
     */
    private RadioGroup addGroup() {
        RadioGroup group = new RadioGroup(getContext());
        group.setOrientation(RadioGroup.HORIZONTAL);
        content.addView(group);
        return group;
    }

    private void addRadio(RadioGroup group, int id, String text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        group.addView(button);
    }

    /**
     * Bars span 0 to 100, matching the percent values set on them.
     */
    private SeekBar addSeek() {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        content.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return seekBar;
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
        this.barrageListener = listener;
    }

    /**
     * This listener is set after construction, so the checks made from the state do not reach it.
     * Later checks, whether by the user or by code, do.
     */
    public void setOnSpeedCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        speedGroup.setOnCheckedChangeListener(listener);
    }

    public void setOnScaleModeCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        scaleGroup.setOnCheckedChangeListener(listener);
    }

    public void setOnLoopCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        loopGroup.setOnCheckedChangeListener(listener);
    }

    /** Brightness in percent. */
    public void setBrightness(int brightness) {
        lightSeek.setProgress(brightness);
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        this.lightListener = listener;
    }

    /** Volume 0..1, shown in percent. */
    public void setVoiceVolume(float volume) {
        // The value is scaled to percent and truncated, e.g. 0.456 becomes 45, and the bar then
        // clamps it to 0 to 100.
        voiceSeek.setProgress((int) (volume * 100));
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        this.voiceListener = listener;
    }
}
