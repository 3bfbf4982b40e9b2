// Stand-in for DslTabLayout: com.angcyo.tablayout.DslTabLayout
// (a row or column of tab views, its android:orientation; tapping a tab or setCurrentItem marks that
// tab selected and tells the ViewPagerDelegate; a page selected in the pager selects its tab).
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DslTabLayout extends LinearLayout {

    private ViewPagerDelegate viewPagerDelegate;
    private int currentIndex = -1;

    public DslTabLayout(Context context) {
        super(context);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupViewPager(ViewPagerDelegate viewPagerDelegate) {
        this.viewPagerDelegate = viewPagerDelegate;
    }

    public void setCurrentItem(int index) {
        select(index, true);
    }

    private void select(int index, boolean notify) {
        if (index < 0 || index >= getChildCount() || index == currentIndex) {
            return;
        }
        int fromIndex = currentIndex;
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (notify && viewPagerDelegate != null) {
            viewPagerDelegate.onSetCurrentItem(fromIndex, index);
        }
    }

    /** A new tab is tappable; the first one added marks the pager's current page. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v)));
        if (currentIndex < 0) {
            select(viewPagerDelegate == null ? 0 : viewPagerDelegate.onGetCurrentItem(), false);
        }
    }

    public void onPageSelected(int position) {
        select(position, false);
    }

    /** The plain layout has no sliding indicator to move while the pager scrolls. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
