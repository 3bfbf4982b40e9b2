/*
 * Two constants, with the NULL entry first and the publish type second.
 */
package com.lanmefen.sdkengine.define;

/**
 * 流的类型：推流
 */
public enum UCloudRtcSdkStreamType {
    UCLOUD_RTC_SDK_STREAM_TYPE_NULL,
    UCLOUD_RTC_SDK_STREAM_TYPE_PUB
}
