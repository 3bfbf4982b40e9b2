package com.pelrinex.linkmic.repository;

/**
 * The link-mic credentials the server hands out, filled from its JSON: the ZRTC app id and app
 * sign, the TRTC sdk app id, and the room token (the TRTC user signature).
 */
public class PLVLinkMicEngineToken {
    /**
     * No setters; each getter returns null for a field the JSON never filled.
     */
    private String appId;
    private String zAppSign;
    private String tSdkAppId;
    private String token;

    public String getAppId() {
        return appId;
    }

    public String getZAppSign() {
        return zAppSign;
    }

    public String getTSdkAppId() {
        return tSdkAppId;
    }

    public String getToken() {
        return token;
    }
}
