package com.pelrinex.rtc.zrtc.model;

/**
 * Stand-in for the ZRTC engine's user: a user id.
 */
public class ZRTCUser {
    public String userID;

    public ZRTCUser(String userID) {
        this.userID = userID;
    }
}
