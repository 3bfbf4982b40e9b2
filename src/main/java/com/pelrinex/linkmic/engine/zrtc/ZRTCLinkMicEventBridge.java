/*
 * Translates ZRTC engine callbacks into PLVLinkMicEventHandler calls, fanned out to every key of
 * the inherited handlers map. getEventHandler exposes one RoomEventListener, which the engine
 * class casts, passes to the engine factory and gives a StreamNotifyFilter. Remote camera and mic
 * states become mute flags, room connection states become join and leave, and stream list updates
 * become user joined or offline. The filter can suppress each per-stream notification.
 */
package com.pelrinex.linkmic.engine.zrtc;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.linkmic.PLVLinkMicEventHandler;
import com.pelrinex.linkmic.engine.LinkMicSessionBase;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCRemoteDeviceState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCRoomState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCUpdateType;
import com.pelrinex.rtc.zrtc.listener.IPLVZRTCEventHandler;
import com.pelrinex.rtc.zrtc.model.ZRTCStream;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZRTCLinkMicEventBridge extends LinkMicSessionBase {
    //<editor-fold defaultstate="collapsed" desc="变量">
    private static final String TAG = "a";
    private String uid;
    /**
     * A single listener is created with the bridge. As a non-static inner class it reads the
     * bridge's handlers and uid.
     */
    private RoomEventListener eventHandler = new RoomEventListener();
    //</editor-fold>

    public ZRTCLinkMicEventBridge(String uid) {
        this.uid = uid;
    }

    @Override
    public Object getEventHandler() {
        return eventHandler;
    }

    public class RoomEventListener extends IPLVZRTCEventHandler {
        /**
         * Null until setStreamFilter is called; while null, every added or removed stream is
         * reported.
         */
        private StreamNotifyFilter streamFilter;

        public void setStreamFilter(StreamNotifyFilter streamFilter) {
            this.streamFilter = streamFilter;
        }

        @Override
        public void onDebugError(int error, String info, String desc) {
            PLVCommonLog.d(TAG, "onDebugError() called with: errorCode = [" + error + "], funcName = [" + info + "], info = [" + desc + "]");
        }

        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZRTCRemoteDeviceState state) {
            PLVCommonLog.d(TAG, "onRemoteCameraStateUpdate() called with: streamID = [" + streamID + "], state = [" + state + "]");
            // OPEN maps to unmuted, and both MUTE and DISABLE map to muted. Any other state
            // reaches no handler.
            switch (state) {
                case OPEN:
                    for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                        eventHandler.onUserMuteVideo(streamID, false);
                    }
                    break;
                case MUTE:
                case DISABLE:
                    for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                        eventHandler.onUserMuteVideo(streamID, true);
                    }
                    break;
            }
        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, ZRTCRemoteDeviceState state) {
            PLVCommonLog.d(TAG, "onRemoteMicStateUpdate() called with: streamID = [" + streamID + "], state = [" + state + "]");
            // Same mapping as the camera callback, reported as audio mute.
            switch (state) {
                case OPEN:
                    for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                        eventHandler.onUserMuteAudio(streamID, false);
                    }
                    break;
                case MUTE:
                case DISABLE:
                    for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                        eventHandler.onUserMuteAudio(streamID, true);
                    }
                    break;
            }
        }

        @Override
        public void onRoomStateUpdate(String roomID, ZRTCRoomState state, int stateCode, JSONObject stateData) {
            PLVCommonLog.d(TAG, "onRoomStateUpdate() called with: roomID = [" + roomID + "], state = [" + state + "], errorCode = [" + stateCode + "], extendedData = [" + stateData + "]");
            switch (state) {
                case CONNECTED:
                    for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                        // Reports the uid given to the bridge's constructor; roomID is only
                        // logged.
                        eventHandler.onJoinChannelSuccess(uid);
                    }
                    break;
                case DISCONNECTED:
                    for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                        eventHandler.onLeaveChannel();
                    }
                    break;
            }
        }

        @Override
        public void onRoomStreamUpdate(String roomID, ZRTCUpdateType updateType, ArrayList<ZRTCStream> pushStreamList) {
            PLVCommonLog.d(TAG, "onRoomStreamUpdate() called with: roomID = [" + roomID + "], updateType = [" + updateType + "], streamList = [" + pushStreamList + "]");

            // Logging only: userName is just a copy of userId.
            for (ZRTCStream stream : pushStreamList) {
                String userId = stream.user.userID;
                String userName = userId;
                String streamId = stream.streamID;
                String extraInfo = stream.extraInfo;
                PLVCommonLog.d(TAG, "onRoomStreamUpdate()" + "userId=" + userId + " username=" + userName + " streamId=" + streamId + " extraInfo=" + extraInfo);
            }

            // Update types other than ADD and DELETE are ignored.
            switch (updateType) {
                case ADD:
                    for (ZRTCStream zrtcStream : pushStreamList) {

                        boolean isJoined = true;
                        if (streamFilter != null) {
                            // The filter is consulted once per stream even when no handlers are
                            // registered, and it may start playback as a side effect.
                            isJoined = streamFilter.shouldNotifyJoined(zrtcStream.user.userID);
                        }
                        if (isJoined) {
                            for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                                eventHandler.onUserJoined(zrtcStream.user.userID);
                            }
                        }
                    }
                    break;
                case DELETE:
                    for (ZRTCStream zrtcStream : pushStreamList) {
                        boolean notifyOffline = true;
                        if (streamFilter != null) {
                            // Consulted for each removed stream; the engine's filter also stops
                            // that stream's playback here.
                            notifyOffline = streamFilter.shouldNotifyOffline(zrtcStream.user.userID);
                        }
                        if (notifyOffline) {
                            for (PLVLinkMicEventHandler eventHandler:handlers.keySet()){
                                eventHandler.onUserOffline(zrtcStream.user.userID);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returning false from shouldNotifyJoined suppresses onUserJoined, and returning false from
     * shouldNotifyOffline suppresses onUserOffline, for that user id.
     */
    interface StreamNotifyFilter {
        boolean shouldNotifyJoined(String userId);

        boolean shouldNotifyOffline(String userId);
    }
}
