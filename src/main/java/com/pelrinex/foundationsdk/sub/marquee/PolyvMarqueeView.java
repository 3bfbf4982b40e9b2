package com.pelrinex.foundationsdk.sub.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Shows the text of each added PolyvMarqueeItem and moves it as the item's style says: rolling
 * styles carry the line from the right edge out past the left one in duration ms; flicking styles
 * show it at a random spot for lifeTime ms, fading in and out over tweenTime ms, then hide it for
 * interval ms; ROLL_FLICK rolls and flicks at once; the 15PERCENT styles keep the line in the top
 * or bottom 15% of the view. Each roll or flick is repeated as repeatCount and repeatMode say, at a
 * new random height. The item's values are read when it is added (PolyvMarqueeItem re-adds an
 * attached item on every change).
 */
public class PolyvMarqueeView extends View {
    /**
     * Insertion order is draw order, so later items paint over earlier ones.
     */
    private final Map<PolyvMarqueeItem, Track> tracks = new LinkedHashMap<>();
    private final Random random = new Random();

    public PolyvMarqueeView(Context context) {
        super(context);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PolyvMarqueeView addItem(PolyvMarqueeItem item) {
        // Also true when re-added here: the old animator is cancelled before the new track
        // replaces it.
        if (item.marqueeView != null) {
            item.marqueeView.removeItem(item);
        }
        item.isAdd = true;
        item.marqueeView = this;
        Track track = new Track(item);
        tracks.put(item, track);
        track.animator.start();
        return this;
    }

    public PolyvMarqueeView removeItem(PolyvMarqueeItem item) {
        // Null when the item was not on this view; the item's fields are cleared either way.
        Track track = tracks.remove(item);
        if (track != null) {
            track.animator.cancel();
        }
        item.isAdd = false;
        item.marqueeView = null;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Track track : tracks.values()) {
            track.draw(canvas);
        }
    }

    /**
     * One item on screen: its paints, made from the item's values, and where its animation has
     * brought the text.
     */
    private class Track extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final String text;
        final int style;
        final int lifeTime;
        final int tweenTime;
        final int interval;
        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint strokePaint;
        final int textAlpha;
        final int strokeAlpha;
        final boolean rolls;
        final boolean flicks;
        // 0 top .. 1 bottom of the room the line has; 0 left .. 1 right for a flick
        float yFraction;
        float xFraction;
        float progress;
        float fade = 1f;

        Track(PolyvMarqueeItem item) {
            CharSequence itemText = item.getText();
            // drawText draws one line, so line breaks become spaces; null text draws nothing.
            text = itemText == null ? "" : itemText.toString().replace('\n', ' ');
            style = item.getStyle();
            lifeTime = item.getLifeTime();
            // Caps each fade at half the shown time so the fades never overlap: lifeTime 3000 with
            // tweenTime 2000 gives 1500.
            tweenTime = Math.min(item.getTweenTime(), lifeTime / 2);
            interval = item.getInterval();
            flicks = style == PolyvMarqueeItem.STYLE_FLICK || style == PolyvMarqueeItem.STYLE_FLICK_15PERCENT
                    || style == PolyvMarqueeItem.STYLE_ROLL_FLICK;
            // Any style that is not a flick style rolls, unknown values included.
            rolls = !flicks || style == PolyvMarqueeItem.STYLE_ROLL_FLICK;

            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.getSize(),
                    getResources().getDisplayMetrics());
            fillPaint.setTextSize(textSize);
            fillPaint.setLetterSpacing(item.getTextSpacing());
            fillPaint.setColor(item.getColor());
            textAlpha = item.getTextAlpha();
            if (item.isHasStroke()) {
                // Copies the fill paint so the outline shares its size and spacing.
                strokePaint = new Paint(fillPaint);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(item.getStrokeWidth());
                strokePaint.setColor(item.getStrokeColor());
                if (item.isBlurStroke()) {
                    strokePaint.setMaskFilter(new BlurMaskFilter(item.getStrokeWidth(), BlurMaskFilter.Blur.NORMAL));
                }
            } else {
                strokePaint = null;
            }
            strokeAlpha = item.getStrokeAlpha();

            animator.setInterpolator(new LinearInterpolator());
            // A pure flick runs one show-and-hide cycle per repeat.
            animator.setDuration(rolls ? item.getDuration() : lifeTime + interval);
            animator.setRepeatCount(item.getRepeatCount());
            animator.setRepeatMode(item.getRepeatMode());
            animator.addUpdateListener(this);
            animator.addListener(this);
            place();
        }

        /** A new random spot, in the top or bottom 15% for the 15PERCENT styles. */
        void place() {
            float y = random.nextFloat();
            if (style == PolyvMarqueeItem.STYLE_ROLL_15PERCENT || style == PolyvMarqueeItem.STYLE_FLICK_15PERCENT) {
                // The lower half maps to 0..0.15 and the upper to 0.85..1: 0.2 gives 0.06, 0.7
                // gives 0.91.
                y = y < 0.5f ? y * 0.3f : 0.85f + (y - 0.5f) * 0.3f;
            }
            yFraction = y;
            xFraction = random.nextFloat();
        }

        /** Shown lifeTime ms of each lifeTime + interval, fading in and out over tweenTime. */
        float flickFade(long time) {
            // lifeTime + interval must be above 0; the remainder by 0 throws ArithmeticException.
            // With 3000, 2000 and tweenTime 500: t 250 gives 0.5, t 2800 gives 0.4, t 3500 gives
            // 0.
            long t = time % (lifeTime + interval);
            if (t >= lifeTime) {
                return 0f;
            }
            if (tweenTime <= 0) {
                return 1f;
            }
            return Math.min(1f, Math.min(t, lifeTime - t) / (float) tweenTime);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = animation.getAnimatedFraction();
            if (rolls) {
                progress = fraction;
            }
            if (flicks) {
                // When rolling too, the fade follows play time, so its cycle runs apart from the
                // roll's duration.
                fade = flickFade(rolls ? animation.getCurrentPlayTime() : (long) (fraction * (lifeTime + interval)));
            }
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Each repeat moves the line to a new random spot.
            place();
        }

        void draw(Canvas canvas) {
            float textWidth = fillPaint.measureText(text);
            Paint.FontMetrics fm = fillPaint.getFontMetrics();
            // Progress 0 puts the text just off the right edge, 1 just off the left: width 1000,
            // text 200, progress 0.5 give x 400.
            float x = rolls ? getWidth() - progress * (getWidth() + textWidth)
                    : xFraction * Math.max(0, getWidth() - textWidth);
            // Adding -ascent puts the text's top at the chosen height; the text stays inside
            // unless taller than the view.
            float y = yFraction * Math.max(0, getHeight() - (fm.descent - fm.ascent)) - fm.ascent;
            // The outline is drawn first so the fill covers its inner half.
            if (strokePaint != null) {
                strokePaint.setAlpha((int) (strokeAlpha * fade));
                canvas.drawText(text, x, y, strokePaint);
            }
            // Alpha follows the fade: textAlpha 200 at fade 0.5 gives 100.
            fillPaint.setAlpha((int) (textAlpha * fade));
            canvas.drawText(text, x, y, fillPaint);
        }
    }
}
