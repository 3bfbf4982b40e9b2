/*
 * Holds the display settings for one marquee text entry: timing, text, color, size, animation
 * repeat behaviour and stroke options. Every setter stores its value and then calls update, which
 * removes the item from its view and adds it again when the item is flagged as added and has a
 * view. The view then works from the new values. Setters return the item itself, so calls can be
 * chained. The isAdd flag and marqueeView reference are package-private and are never assigned
 * inside this class.
 */
package com.pelrinex.foundationsdk.sub.marquee;

import android.animation.ValueAnimator;
import android.graphics.Color;

public class PolyvMarqueeItem {
    /**
     * Values for the style field, whose default is STYLE_ROLL; setStyle stores any int as given.
     */
    public static final int STYLE_ROLL = 1;
    public static final int STYLE_FLICK = 2;
    public static final int STYLE_ROLL_FLICK = 3;
    public static final int STYLE_ROLL_15PERCENT = 4;
    public static final int STYLE_FLICK_15PERCENT = 5;

    // 单行模式
    final boolean singleLine = true;

    // 时间线参数
    private int duration = 5 * 1000;
    /**
     * Text color as an ARGB int; its transparency is held separately in textAlpha.
     */
    private int color = Color.GREEN;
    /**
     * 组件大小
     */
    private int size = 16;

    // 文本参数
    private CharSequence text = "";
    /**
     * 文本滚动模式<br>
     * ValueAnimator.RESTART<br>
     * ValueAnimator.REVERSE<br>
     */
    private int repeatMode = ValueAnimator.RESTART;
    /**
     * 文本滚动重复次数<br>
     * 可取值：-1至整数最大值<br>
     * ValueAnimator.INFINITE
     */
    private int repeatCount = ValueAnimator.INFINITE;
    /**
     * 文本透明度
     */
    private int textAlpha = 255;

    // Item参数
    /**
     * 滚动模式<br>
     */
    private int style = STYLE_ROLL;
    /**
     * 时间线累加间隔<br>
     * 时间戳间距
     */
    private int interval = 1000;
    /**
     * 组件生存时间
     */
    private int lifeTime = 1000;

    /**
     * Has no documentation of its own; it starts at 1000, the same as interval and lifeTime.
     */
    private int tweenTime = 1000;

    private float textSpacing = 0;

    // 描边文字
    /**
     * 是否有描边文字
     */
    private boolean hasStroke = false;
    /**
     * 是否模糊描边
     */
    private boolean blurStroke = false;

    /**
     * 描边颜色
     */
    private int strokeColor = 0xFF0000FF;
    /**
     * 描边宽度
     */
    private int strokeWidth = 5;
    /**
     * 描边透明度
     */
    private int strokeAlpha = 255;

    /**
     * Read only by update; both fields must be set from outside this class before a setter
     * triggers a re-add.
     */
    boolean isAdd;
    PolyvMarqueeView marqueeView;

    // 已添加到视图时，移除后重新添加以应用新参数
    private PolyvMarqueeItem update() {
        // If isAdd is true but marqueeView is null, the new value is only stored and nothing is
        // re-added.
        if (isAdd) {
            if (marqueeView != null) {
                // Relies on removeItem returning an object that has addItem, so the same item is
                // added back straight after its removal.
                marqueeView.removeItem(this).addItem(this);
            }
        }
        // Returns this even when nothing was re-added, so chained setters work on items that are
        // not attached.
        return this;
    }

    public int getColor() {
        return color;
    }

    public int getDuration() {
        return duration;
    }

    public int getInterval() {
        return interval;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getSize() {
        return size;
    }

    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStyle() {
        return style;
    }

    public CharSequence getText() {
        return text;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public float getTextSpacing() {
        return textSpacing;
    }

    public int getTweenTime() {
        return tweenTime;
    }

    public boolean isBlurStroke() {
        return blurStroke;
    }

    public boolean isHasStroke() {
        return hasStroke;
    }

    /**
     * singleLine is final and true, so this always returns true.
     */
    public boolean isSingleLine() {
        return singleLine;
    }

    /**
     * Each setter triggers its own remove and add, so setText(a).setColor(b) on an attached item
     * re-adds it twice.
     */
    public PolyvMarqueeItem setBlurStroke(boolean blurStroke) {
        this.blurStroke = blurStroke;
        return update();
    }

    public PolyvMarqueeItem setColor(int color) {
        this.color = color;
        return update();
    }

    public PolyvMarqueeItem setDuration(int duration) {
        this.duration = duration;
        return update();
    }

    public PolyvMarqueeItem setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        return update();
    }

    public PolyvMarqueeItem setInterval(int interval) {
        this.interval = interval;
        return update();
    }

    public PolyvMarqueeItem setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
        return update();
    }

    /**
     * Accepts ValueAnimator.INFINITE, which is the default, as well as a non-negative count.
     */
    public PolyvMarqueeItem setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return update();
    }

    /**
     * Expects ValueAnimator.RESTART or ValueAnimator.REVERSE, as the field documentation lists.
     */
    public PolyvMarqueeItem setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return update();
    }

    public PolyvMarqueeItem setSize(int size) {
        this.size = size;
        return update();
    }

    public PolyvMarqueeItem setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        return update();
    }

    /**
     * The default of 0xFF0000FF is an opaque blue in ARGB.
     */
    public PolyvMarqueeItem setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return update();
    }

    public PolyvMarqueeItem setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return update();
    }

    public PolyvMarqueeItem setStyle(int style) {
        this.style = style;
        return update();
    }

    public PolyvMarqueeItem setText(CharSequence text) {
        this.text = text;
        return update();
    }

    public PolyvMarqueeItem setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        return update();
    }

    public PolyvMarqueeItem setTextSpacing(float textSpacing) {
        this.textSpacing = textSpacing;
        return update();
    }

    /**
     * Like the other setters, it stores the value without checking the range and returns this.
     */
    public PolyvMarqueeItem setTweenTime(int tweenTime) {
        this.tweenTime = tweenTime;
        return update();
    }

}
