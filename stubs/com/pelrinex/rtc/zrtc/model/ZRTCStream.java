package com.pelrinex.rtc.zrtc.model;

/**
 * Stand-in for the ZRTC engine's stream: who publishes it, its id and extra text.
 */
public class ZRTCStream {
    public ZRTCUser user;
    public String streamID;
    public String extraInfo = "";

    public ZRTCStream(ZRTCUser user, String streamID) {
        this.user = user;
        this.streamID = streamID;
    }

    @Override
    public String toString() {
        return streamID;
    }
}
