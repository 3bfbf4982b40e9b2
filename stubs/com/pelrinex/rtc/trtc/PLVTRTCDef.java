package com.pelrinex.rtc.trtc;

/**
 * Stand-in for the TRTC engine's definitions: the encoder settings and the room entry parameters.
 */
public class PLVTRTCDef {

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
    }

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String strRoomId;
        /** 20 anchor (seen by the room), 21 audience (seen by nobody). */
        public int role;
    }
}
