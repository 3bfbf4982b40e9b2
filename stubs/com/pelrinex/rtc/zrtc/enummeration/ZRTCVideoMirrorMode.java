package com.pelrinex.rtc.zrtc.enummeration;

/**
 * Stand-in for the ZRTC engine's ZRTCVideoMirrorMode: which video is mirrored.
 */
public enum ZRTCVideoMirrorMode {
    ONLY_PREVIEW_MIRROR
}
