package com.pelrinex.linkmic;

/**
 * Link-mic events as the engines' event bridges report them. Every method does nothing here, so a
 * handler overrides only the events it wants.
 */
public abstract class PLVLinkMicEventHandler {

    /**
     * The local user, by link-mic uid, is now in the channel.
     */
    public void onJoinChannelSuccess(String uid) {
    }

    /**
     * The local user has left the channel.
     */
    public void onLeaveChannel() {
    }

    /**
     * A remote user entered; uid is the id the engine reports.
     */
    public void onUserJoined(String uid) {
    }

    public void onUserOffline(String uid) {
    }

    /**
     * muted is true when the user's video is off; the TRTC bridge passes the negation of
     * available.
     */
    public void onUserMuteVideo(String uid, boolean muted) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }
}
