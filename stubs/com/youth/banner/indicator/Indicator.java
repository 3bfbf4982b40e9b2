// Stand-in for Banner 2.x: com.youth.banner.indicator.Indicator (a view that shows which page is current).
package com.youth.banner.indicator;

import android.view.View;

import com.youth.banner.config.IndicatorConfig;

public interface Indicator {
    View getIndicatorView();

    IndicatorConfig getIndicatorConfig();

    void onPageChanged(int count, int currentPosition);

    void onPageSelected(int position);
}
