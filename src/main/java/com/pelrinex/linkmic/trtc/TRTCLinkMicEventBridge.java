/*
 * A bridge is made for one local uid, and its single TRTCEventListener is what getEventHandler
 * returns, so the engine keeps the same listener for the bridge's whole life. Each callback except
 * the two availability ones logs its arguments first. Each callback then loops over the keys of
 * the ConcurrentHashMap from LinkMicSessionBase, whose iteration stays valid while handlers are
 * added or removed from other threads. The listener is an inner class, so it reads the outer
 * bridge's handlers and uid directly.
 */
package com.pelrinex.linkmic.trtc;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.linkmic.PLVLinkMicEventHandler;
import com.pelrinex.linkmic.engine.LinkMicSessionBase;
import com.pelrinex.rtc.trtc.PLVTRTCEventListener;

/**
 * Turns TRTC room events into PLVLinkMicEventHandler calls for every registered handler, using uid
 * as the local id on join. Its event handler is the listener TRTCLinkMicEngine.init takes.
 */
public class TRTCLinkMicEventBridge extends LinkMicSessionBase {
    private static final String TAG = "TRTCLinkMicEventBridge";
    /**
     * Set once at construction; every successful entry reports this id and not anything from TRTC.
     */
    private String uid;
    private TRTCEventListener eventHandler = new TRTCEventListener();

    public TRTCLinkMicEventBridge(String uid) {
        this.uid = uid;
    }

    @Override
    public Object getEventHandler() {
        return eventHandler;
    }

    public class TRTCEventListener extends PLVTRTCEventListener {

        @Override
        public void onEnterRoom(long result) {
            PLVCommonLog.d(TAG, "onEnterRoom() called with: result = [" + result + "]");
            // A result above 0 is the time entering took; 0 or below is a failed entry.
            if (result > 0) {
                for (PLVLinkMicEventHandler eventHandler : handlers.keySet()) {
                    eventHandler.onJoinChannelSuccess(uid);
                }
            }
        }

        @Override
        public void onExitRoom(int reason) {
            PLVCommonLog.d(TAG, "onExitRoom() called with: reason = [" + reason + "]");
            // Every exit is reported as leaving, whatever the reason code; unlike entry, nothing
            // is filtered out.
            for (PLVLinkMicEventHandler eventHandler : handlers.keySet()) {
                eventHandler.onLeaveChannel();
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            PLVCommonLog.d(TAG, "onRemoteUserEnterRoom() called with: userId = [" + userId + "]");
            for (PLVLinkMicEventHandler eventHandler : handlers.keySet()) {
                eventHandler.onUserJoined(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            PLVCommonLog.d(TAG, "onRemoteUserLeaveRoom() called with: userId = [" + userId + "], reason = [" + reason + "]");
            // The reason is only logged; each handler gets onUserOffline no matter why the user
            // left.
            for (PLVLinkMicEventHandler eventHandler : handlers.keySet()) {
                eventHandler.onUserOffline(userId);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            for (PLVLinkMicEventHandler eventHandler : handlers.keySet()) {
                // TRTC reports availability while handlers take a mute flag, so available=true
                // becomes muted=false.
                eventHandler.onUserMuteVideo(userId, !available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (PLVLinkMicEventHandler eventHandler : handlers.keySet()) {
                eventHandler.onUserMuteAudio(userId, !available);
            }
        }
    }
}
