/*
 * Test helper that turns each link-mic callback into a short string appended to the events list. A
 * test can then compare the whole sequence an engine delivered with one list of expected strings.
 */
package com.pelrinex.linkmic;

import java.util.ArrayList;
import java.util.List;

/** Writes down each link-mic event it gets, in order. */
public class RecordingEventHandler extends PLVLinkMicEventHandler {
    public final List<String> events = new ArrayList<>();

    @Override
    public void onJoinChannelSuccess(String uid) {
        events.add("join " + uid);
    }

    @Override
    public void onLeaveChannel() {
        events.add("leave");
    }

    @Override
    public void onUserJoined(String uid) {
        events.add("joined " + uid);
    }

    @Override
    public void onUserOffline(String uid) {
        events.add("offline " + uid);
    }

    @Override
    public void onUserMuteVideo(String uid, boolean muted) {
        // The flag means muted, so true prints "off", as in "video bob off".
        events.add("video " + uid + (muted ? " off" : " on"));
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        events.add("audio " + uid + (muted ? " off" : " on"));
    }
}
