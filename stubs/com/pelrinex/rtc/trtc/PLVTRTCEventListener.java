package com.pelrinex.rtc.trtc;

/**
 * Stand-in for the TRTC engine's event listener: the room events the stand-in engine reports. Each
 * does nothing until overridden.
 */
public abstract class PLVTRTCEventListener {

    /** result above 0: entered, in that many milliseconds. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
