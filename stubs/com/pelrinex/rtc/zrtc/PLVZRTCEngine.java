/*
 * Engines in one process meet through the static ROOMS map keyed by room id, and the token is only
 * stored, never checked. Preview, playing canvases, camera, decoder, mirror and video settings are
 * only recorded, never opened, drawn or encoded.
 */
package com.pelrinex.rtc.zrtc;

import com.pelrinex.rtc.zrtc.enummeration.ZRTCRemoteDeviceState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCRoomState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCUpdateType;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCVideoMirrorMode;
import com.pelrinex.rtc.zrtc.listener.IPLVZRTCEventHandler;
import com.pelrinex.rtc.zrtc.model.ZRTCCanvas;
import com.pelrinex.rtc.zrtc.model.ZRTCRoomConfig;
import com.pelrinex.rtc.zrtc.model.ZRTCStream;
import com.pelrinex.rtc.zrtc.model.ZRTCUser;
import com.pelrinex.rtc.zrtc.model.ZRTCVideoConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ZRTC (Zego-style) RTC engine. No media is sent: rooms live in this process, and
 * every engine logged into a room hears, on its handler and at once, the streams the others publish
 * and remove, and the mute state of the streams it plays.
 */
public class PLVZRTCEngine {
    private static final Map<String, List<PLVZRTCEngine>> ROOMS = new HashMap<>();

    private final IPLVZRTCEventHandler handler;
    private String roomID;
    private ZRTCUser user;
    private String token;
    private ZRTCStream publishStream;
    private boolean audioMuted;
    private boolean videoMuted;
    private final Map<String, ZRTCCanvas> playing = new HashMap<>();
    private ZRTCCanvas previewCanvas;
    private boolean frontCamera = true;
    private boolean hardwareDecoder = true;
    private ZRTCVideoMirrorMode mirrorMode;
    private ZRTCVideoConfig videoConfig;

    public PLVZRTCEngine(IPLVZRTCEventHandler handler) {
        this.handler = handler;
    }

    public void loginRoom(String roomID, ZRTCUser user, ZRTCRoomConfig config) {
        if (this.roomID != null) {
            logoutRoom(this.roomID);
        }
        this.roomID = roomID;
        this.user = user;
        this.token = config.token;
        List<PLVZRTCEngine> members = ROOMS.get(roomID);
        if (members == null) {
            members = new ArrayList<>();
            ROOMS.put(roomID, members);
        }
        ArrayList<ZRTCStream> streams = new ArrayList<>();
        for (PLVZRTCEngine member : members) {
            if (member.publishStream != null) {
                streams.add(member.publishStream);
            }
        }
        members.add(this);
        handler.onRoomStateUpdate(roomID, ZRTCRoomState.CONNECTED, 0, new JSONObject());
        if (!streams.isEmpty()) {
            handler.onRoomStreamUpdate(roomID, ZRTCUpdateType.ADD, streams);
        }
    }

    public void logoutRoom(String roomID) {
        if (this.roomID == null || !this.roomID.equals(roomID)) {
            return;
        }
        leave();
        handler.onRoomStateUpdate(roomID, ZRTCRoomState.DISCONNECTED, 0, new JSONObject());
    }

    /** Leaves the room without telling this engine's own handler (logout and destroy). */
    void leave() {
        if (roomID == null) {
            return;
        }
        stopPublishingStream();
        List<PLVZRTCEngine> members = ROOMS.get(roomID);
        members.remove(this);
        if (members.isEmpty()) {
            ROOMS.remove(roomID);
        }
        playing.clear();
        roomID = null;
    }

    public void startPublishingStream(String streamID) {
        if (roomID == null) {
            handler.onDebugError(1, "startPublishingStream", "not in a room");
            return;
        }
        stopPublishingStream();
        publishStream = new ZRTCStream(user, streamID);
        for (PLVZRTCEngine other : others()) {
            other.handler.onRoomStreamUpdate(roomID, ZRTCUpdateType.ADD, new ArrayList<>(Collections.singletonList(publishStream)));
        }
    }

    private void stopPublishingStream() {
        if (publishStream == null) {
            return;
        }
        ZRTCStream stream = publishStream;
        publishStream = null;
        for (PLVZRTCEngine other : others()) {
            other.playing.remove(stream.streamID);
            other.handler.onRoomStreamUpdate(roomID, ZRTCUpdateType.DELETE, new ArrayList<>(Collections.singletonList(stream)));
        }
    }

    public void mutePublishStreamAudio(boolean mute) {
        audioMuted = mute;
        for (PLVZRTCEngine player : players()) {
            player.handler.onRemoteMicStateUpdate(publishStream.streamID, mute ? ZRTCRemoteDeviceState.MUTE : ZRTCRemoteDeviceState.OPEN);
        }
    }

    public void mutePublishStreamVideo(boolean mute) {
        videoMuted = mute;
        for (PLVZRTCEngine player : players()) {
            player.handler.onRemoteCameraStateUpdate(publishStream.streamID, mute ? ZRTCRemoteDeviceState.MUTE : ZRTCRemoteDeviceState.OPEN);
        }
    }

    /**
     * Only keeps the canvas; no camera is opened or drawn on it, where the engine would show the
     * local preview.
     */
    public void startPreview(ZRTCCanvas canvas) {
        previewCanvas = canvas;
    }

    public void startPlayingStream(String streamID, ZRTCCanvas canvas) {
        if (roomID == null) {
            handler.onDebugError(1, "startPlayingStream", "not in a room");
            return;
        }
        // Only records the stream id, which makes this engine one of the publisher's players() for
        // mute events; no media is pulled or drawn on the canvas.
        playing.put(streamID, canvas);
    }

    public void stopPlayingStream(String streamID) {
        playing.remove(streamID);
    }

    public void useFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void enableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    public void setVideoMirrorMode(ZRTCVideoMirrorMode mode) {
        mirrorMode = mode;
    }

    public void setVideoConfig(ZRTCVideoConfig config) {
        videoConfig = config;
    }

    private List<PLVZRTCEngine> others() {
        List<PLVZRTCEngine> others = new ArrayList<>();
        if (roomID != null) {
            for (PLVZRTCEngine member : ROOMS.get(roomID)) {
                if (member != this) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    /** The other engines in the room that play this engine's stream. */
    private List<PLVZRTCEngine> players() {
        List<PLVZRTCEngine> players = new ArrayList<>();
        if (publishStream != null) {
            for (PLVZRTCEngine other : others()) {
                if (other.playing.containsKey(publishStream.streamID)) {
                    players.add(other);
                }
            }
        }
        return players;
    }
}
