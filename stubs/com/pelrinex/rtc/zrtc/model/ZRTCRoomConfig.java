package com.pelrinex.rtc.zrtc.model;

/**
 * Stand-in for the ZRTC engine's room login options: the room token.
 */
public class ZRTCRoomConfig {
    public String token;
}
