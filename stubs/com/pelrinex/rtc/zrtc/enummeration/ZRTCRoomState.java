package com.pelrinex.rtc.zrtc.enummeration;

/**
 * Stand-in for the ZRTC engine's ZRTCRoomState: the local user's room connection.
 */
public enum ZRTCRoomState {
    CONNECTED, DISCONNECTED
}
