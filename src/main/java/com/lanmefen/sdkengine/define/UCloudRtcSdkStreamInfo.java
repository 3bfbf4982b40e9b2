package com.lanmefen.sdkengine.define;

import urtc.logic.StreamInfo;

/**
 * 流信息: the engine's stream record (user, stream id, media and stream type, flags) as the SDK
 * hands it to its callers.
 */
public class UCloudRtcSdkStreamInfo extends StreamInfo {
}
