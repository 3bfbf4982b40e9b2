// Stand-in for Banner 2.x: com.youth.banner.listener.OnBannerListener (a tap on a banner page).
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
