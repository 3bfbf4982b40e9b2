// Stand-in for DslTabLayout: com.angcyo.tablayout.ViewPagerDelegate
// (the pager side of a DslTabLayout: its current page, and the page to show when a tab is chosen).
package com.angcyo.tablayout;

public interface ViewPagerDelegate {
    int onGetCurrentItem();

    void onSetCurrentItem(int fromIndex, int toIndex);
}
