/*
 * Engines in one process meet through the static ROOMS map keyed by room id, with no server and no
 * check of sdkAppId or userSig, so any id can enter. The encoder, volume and fill settings are
 * only stored.
 */
package com.pelrinex.rtc.trtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TRTC RTC engine. No media is sent: rooms live in this process. Anchors (role
 * 20) are seen by everyone in the room: their entering and leaving, and whether their audio (local
 * audio started, not muted) and video (preview started, not muted) are available; audiences (21)
 * are seen by nobody. Events reach the listener at once, and none while it is null.
 */
public class PLVTRTCEngine {
    private static final int ROLE_ANCHOR = 20;
    private static final Map<String, List<PLVTRTCEngine>> ROOMS = new HashMap<>();

    private final Context context;
    private PLVTRTCEventListener listener;
    private PLVTRTCDef.TRTCParams params;
    private int role = ROLE_ANCHOR;
    private boolean audioStarted;
    private boolean audioMuted;
    private boolean videoStarted;
    private boolean videoMuted;
    private boolean frontCamera = true;
    private SurfaceView previewView;
    private final Map<String, SurfaceView> remoteViews = new HashMap<>();
    private PLVTRTCDef.TRTCVideoEncParam encParam;
    private int volumeInterval;
    private int fillMode;

    PLVTRTCEngine(Context context) {
        this.context = context;
    }

    public void setListener(PLVTRTCEventListener listener) {
        this.listener = listener;
    }

    public void setVideoEncoderParam(PLVTRTCDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    /**
     * Only stores the interval; TRTC then reports each speaker's volume on that period, which this
     * stub never does.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeInterval = intervalMs;
    }

    public void setLocalViewFillMode(int mode) {
        fillMode = mode;
    }

    public void enterRoom(PLVTRTCDef.TRTCParams params, int scene) {
        long start = SystemClock.uptimeMillis();
        if (this.params != null) {
            leave(0);
        }
        this.params = params;
        role = params.role;
        List<PLVTRTCEngine> members = ROOMS.get(params.strRoomId);
        if (members == null) {
            members = new ArrayList<>();
            ROOMS.put(params.strRoomId, members);
        }
        members.add(this);
        if (listener != null) {
            // The +1 keeps the result above 0 even when entering takes under a millisecond; TRTC
            // gives a positive elapsed time on success and a negative error code on failure, which
            // this stub never reports.
            listener.onEnterRoom(SystemClock.uptimeMillis() - start + 1);
        }
        for (PLVTRTCEngine other : others()) {
            if (other.role == ROLE_ANCHOR) {
                other.announceTo(this);
            }
        }
        announce();
    }

    public void exitRoom() {
        if (params == null) {
            return;
        }
        leave(0);
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }

    public void destroy() {
        leave(0);
        listener = null;
    }

    public void switchRole(int role) {
        if (this.role == role) {
            return;
        }
        this.role = role;
        if (role == ROLE_ANCHOR) {
            announce();
        } else {
            for (PLVTRTCEngine other : others()) {
                other.remoteViews.remove(params.userId);
                if (other.listener != null) {
                    other.listener.onRemoteUserLeaveRoom(params.userId, 0);
                }
            }
        }
    }

    public void startLocalAudio(int quality) {
        audioStarted = true;
        tellAudio();
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
        tellAudio();
    }

    public void startLocalPreview(boolean frontCamera, SurfaceView view) {
        this.frontCamera = frontCamera;
        previewView = view;
        videoStarted = true;
        tellVideo();
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
        tellVideo();
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * Only records the view; nothing is drawn on it, where TRTC would render that user's video.
     */
    public void startRemoteView(String userId, int streamType, SurfaceView view) {
        remoteViews.put(userId, view);
    }

    private void leave(int reason) {
        if (params == null) {
            return;
        }
        if (role == ROLE_ANCHOR) {
            for (PLVTRTCEngine other : others()) {
                other.remoteViews.remove(params.userId);
                if (other.listener != null) {
                    other.listener.onRemoteUserLeaveRoom(params.userId, reason);
                }
            }
        }
        List<PLVTRTCEngine> members = ROOMS.get(params.strRoomId);
        members.remove(this);
        if (members.isEmpty()) {
            ROOMS.remove(params.strRoomId);
        }
        remoteViews.clear();
        params = null;
    }

    /** Tells everyone else in the room that this anchor is there, with its audio and video. */
    private void announce() {
        if (role != ROLE_ANCHOR) {
            return;
        }
        for (PLVTRTCEngine other : others()) {
            announceTo(other);
        }
    }

    private void announceTo(PLVTRTCEngine other) {
        if (other.listener == null) {
            return;
        }
        other.listener.onRemoteUserEnterRoom(params.userId);
        if (audioStarted) {
            other.listener.onUserAudioAvailable(params.userId, !audioMuted);
        }
        if (videoStarted) {
            other.listener.onUserVideoAvailable(params.userId, !videoMuted);
        }
    }

    private void tellAudio() {
        if (role != ROLE_ANCHOR || !audioStarted) {
            return;
        }
        for (PLVTRTCEngine other : others()) {
            if (other.listener != null) {
                other.listener.onUserAudioAvailable(params.userId, !audioMuted);
            }
        }
    }

    private void tellVideo() {
        if (role != ROLE_ANCHOR || !videoStarted) {
            return;
        }
        for (PLVTRTCEngine other : others()) {
            if (other.listener != null) {
                other.listener.onUserVideoAvailable(params.userId, !videoMuted);
            }
        }
    }

    private List<PLVTRTCEngine> others() {
        List<PLVTRTCEngine> others = new ArrayList<>();
        if (params != null) {
            for (PLVTRTCEngine member : ROOMS.get(params.strRoomId)) {
                if (member != this) {
                    others.add(member);
                }
            }
        }
        return others;
    }
}
