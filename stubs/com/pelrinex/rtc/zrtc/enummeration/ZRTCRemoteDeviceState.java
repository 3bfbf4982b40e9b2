package com.pelrinex.rtc.zrtc.enummeration;

/**
 * Stand-in for the ZRTC engine's ZRTCRemoteDeviceState: the state of a remote camera or microphone.
 */
public enum ZRTCRemoteDeviceState {
    OPEN, MUTE, DISABLE
}
