/*
 * Stored on render views through setScaleType, null until set.
 */
package com.lanmefen.sdkengine.define;

/**
 * 画面缩放方式：完整显示或铺满
 */
public enum UCloudRtcSdkScaleType {
    UCLOUD_RTC_SDK_SCALE_ASPECT_FIT,
    UCLOUD_RTC_SDK_SCALE_ASPECT_FILL
}
