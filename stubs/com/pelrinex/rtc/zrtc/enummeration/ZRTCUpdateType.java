package com.pelrinex.rtc.zrtc.enummeration;

/**
 * Stand-in for the ZRTC engine's ZRTCUpdateType: whether streams came or went.
 */
public enum ZRTCUpdateType {
    ADD, DELETE
}
