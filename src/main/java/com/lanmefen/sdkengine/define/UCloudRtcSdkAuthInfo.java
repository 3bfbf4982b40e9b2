/*
 * Holds the app, room, user and token strings needed to join a room; each starts empty and is
 * written and read through plain setters and getters.
 */
package com.lanmefen.sdkengine.define;

/**
 * 进房间信息
 */

public class UCloudRtcSdkAuthInfo {

    /**
     * The fields are package-private and start as empty strings, so getters return "" rather than
     * null until a setter stores another value.
     */
    String mAppId = "";
    String mRoomid = "";
    String mUid = "";
    String mToken = "";

    public String getAppId() {
        return mAppId;
    }

    public String getRoomId() {
        return mRoomid;
    }

    public String getToken() {
        return mToken;
    }

    public String getUId() {
        return mUid;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setRoomId(String roomid) {
        mRoomid = roomid;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUId(String uid) {
        mUid = uid;
    }

    @Override
    public String toString() {
        // The token is included in the output as is.
        return "UCloudRtcSdkAuthInfo{" +
                "mAppId='" + mAppId + '\'' +
                ", mRoomid='" + mRoomid + '\'' +
                ", mUid='" + mUid + '\'' +
                ", mToken='" + mToken + '\'' +
                '}';
    }
}
