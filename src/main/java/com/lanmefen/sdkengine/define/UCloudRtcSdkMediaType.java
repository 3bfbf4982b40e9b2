/*
 * SdkHolder.RenderManager keys its render views by these values.
 */
package com.lanmefen.sdkengine.define;

/**
 * 流的媒体类型：摄像头视频或屏幕
 */
public enum UCloudRtcSdkMediaType {
    UCLOUD_RTC_SDK_MEDIA_TYPE_NULL,
    UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO,
    UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN
}
