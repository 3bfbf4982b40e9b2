// Stand-in for Banner 2.x: com.youth.banner.Banner
// (a view that pages through its BannerAdapter's pages on a ViewPager2, with an indicator over the
// bottom edge, moving to the next page every few seconds once started when auto loop is on).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;

public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final long LOOP_TIME = 3000;

    private final ViewPager2 viewPager;
    private BA adapter;
    private Indicator indicator;
    private boolean autoLoop = true;
    private OnBannerListener<T> onBannerListener;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (autoLoop && count > 1 && isAttachedToWindow()) {
                // After the last page this wraps to page 0 and smooth-scrolls back across every
                // page. Banner 2.x instead loops endlessly through extra copies of the first and
                // last pages, so it keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, LOOP_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
        addView(viewPager);
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        this.adapter = adapter;
        if (onBannerListener != null) {
            adapter.setOnBannerListener(onBannerListener);
        }
        viewPager.setAdapter(adapter);
        updateIndicatorCount();
        return this;
    }

    public Banner<T, BA> setOnBannerListener(OnBannerListener<T> listener) {
        this.onBannerListener = listener;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
        return this;
    }

    public Banner<T, BA> isAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        return this;
    }

    public Banner<T, BA> start() {
        stopLoop();
        if (autoLoop) {
            postDelayed(loopTask, LOOP_TIME);
        }
        return this;
    }

    private void stopLoop() {
        removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching is the only thing that stops the loop here: unlike Banner 2.x, a touch on the
        // banner neither pauses the loop on press nor restarts it on release.
        stopLoop();
        super.onDetachedFromWindow();
    }

    public Banner<T, BA> setOrientation(int orientation) {
        viewPager.setOrientation(orientation);
        return this;
    }

    public Banner<T, BA> setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager.setPageTransformer(transformer);
        return this;
    }

    // ---- indicator ----

    public Banner<T, BA> setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        addView(indicator.getIndicatorView());
        layoutIndicator();
        updateIndicatorCount();
        return this;
    }

    private void updateIndicatorCount() {
        if (indicator != null && adapter != null) {
            indicator.onPageChanged(adapter.getItemCount(), viewPager.getCurrentItem());
        }
    }

    private void layoutIndicator() {
        if (indicator == null) {
            return;
        }
        IndicatorConfig config = indicator.getIndicatorConfig();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (config.getGravity()) {
            case IndicatorConfig.Direction.LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case IndicatorConfig.Direction.RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        IndicatorConfig.Margins margins = config.getMargins();
        params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        indicator.getIndicatorView().setLayoutParams(params);
    }

    private void refreshIndicator() {
        if (indicator != null) {
            View view = indicator.getIndicatorView();
            view.requestLayout();
            view.invalidate();
        }
    }

    public Banner<T, BA> setIndicatorGravity(int gravity) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setGravity(gravity);
            layoutIndicator();
        }
        return this;
    }

    public Banner<T, BA> setIndicatorMargins(IndicatorConfig.Margins margins) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setMargins(margins);
            layoutIndicator();
        }
        return this;
    }

    public Banner<T, BA> setIndicatorSpace(int space) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setIndicatorSpace(space);
            refreshIndicator();
        }
        return this;
    }

    public Banner<T, BA> setIndicatorNormalWidth(int width) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setNormalWidth(width);
            refreshIndicator();
        }
        return this;
    }

    public Banner<T, BA> setIndicatorSelectedWidth(int width) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setSelectedWidth(width);
            refreshIndicator();
        }
        return this;
    }

    public Banner<T, BA> setIndicatorNormalColor(int color) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setNormalColor(color);
            refreshIndicator();
        }
        return this;
    }

    public Banner<T, BA> setIndicatorSelectedColor(int color) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setSelectedColor(color);
            refreshIndicator();
        }
        return this;
    }
}
