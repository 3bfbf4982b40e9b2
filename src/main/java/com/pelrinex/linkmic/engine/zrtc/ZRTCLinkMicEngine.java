/*
 * Adapts the generic link-mic engine calls onto a PLVZRTCEngine. createLinkMicEngine2 stores the
 * credentials from the token and builds the engine once. While building it, it installs a stream
 * filter on the bridge's RoomEventListener. joinChannel logs into the room and publishes the local
 * stream under uid, and leaveChannel logs out of the stored channelId. The filter shares
 * remoteReady, channelId and channelCanvas with joinChannel, leaveChannel and setupRemoteVideo, so
 * the stream whose id equals the channel id gets special handling. createLinkMicEngine2 must run
 * first, because the engine-backed methods return -1 or do nothing while zrtcEngine is null.
 */
package com.pelrinex.linkmic.engine.zrtc;

import android.content.Context;
import android.view.SurfaceView;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.utils.PLVFormatUtils;
import com.pelrinex.linkmic.engine.LinkMicEngine;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.rtc.zrtc.PLVZRTCEngine;
import com.pelrinex.rtc.zrtc.PLVZRTCEngineFactory;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCScenario;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCVideoMirrorMode;
import com.pelrinex.rtc.zrtc.model.ZRTCCanvas;
import com.pelrinex.rtc.zrtc.model.ZRTCRoomConfig;
import com.pelrinex.rtc.zrtc.model.ZRTCUser;
import com.pelrinex.rtc.zrtc.model.ZRTCVideoConfig;
import com.pelrinex.thirdpart.blankj.utilcode.util.Utils;

public class ZRTCLinkMicEngine extends LinkMicEngine {
    //<editor-fold defaultstate="collapsed" desc="变量">
    private static final String TAG = "b";
    private String uid;
    private long appId;
    private String zAppSign;
    private String token;
    private PLVZRTCEngine zrtcEngine;
    /**
     * Starts true and is only changed by switchCamera, which flips it and then sends the new value
     * to the engine.
     */
    private boolean frontCamera = true;
    private String channelId;
    /**
     * Canvas that setupRemoteVideo kept for the stream whose id equals channelId. The filter
     * replays that stream onto it when the stream is added again.
     */
    private ZRTCCanvas channelCanvas;
    /**
     * Set by the filter on the first ADD of the channel-id stream after a join. It is cleared by
     * joinChannel and leaveChannel so that the next session reports that first ADD again.
     */
    private boolean remoteReady;
    //</editor-fold>

    @Override
    public boolean createLinkMicEngine2(PLVLinkMicEngineToken engineToken,
                                        String uid,
                                        Context applicationContext,
                                        Object eventHandler) {
        this.uid = uid;
        PLVCommonLog.d(TAG, "createLinkMicEngine() called with: token = [" + engineToken + "], uid = [" + uid + "], context = [" + applicationContext + "], eventHandler = [" + eventHandler + "]");
        // The token carries the app id as a string, but the engine factory takes a long.
        appId = PLVFormatUtils.parseLong(engineToken.getAppId());
        zAppSign = engineToken.getZAppSign();
        token = engineToken.getToken();
        // eventHandler must be the RoomEventListener from
        // ZRTCLinkMicEventBridge.getEventHandler(); any other type throws ClassCastException here.
        // If an engine already exists, the fields above are updated but the existing engine is
        // kept.
        return createRtcEngine(applicationContext, (ZRTCLinkMicEventBridge.RoomEventListener) eventHandler);
    }

    @Override
    public SurfaceView createRendererView(Context context) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.createRendererView");
        return new SurfaceView(context);
    }

    @Override
    public void destroy() {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.destroy");
        // Clears the credentials and nulls zrtcEngine, so a later createLinkMicEngine2 builds a
        // fresh engine instead of returning early.
        appId = 0;
        zAppSign = "";
        uid = "";

        PLVZRTCEngineFactory.destroyEngine();
        zrtcEngine = null;


    }

    @Override
    public void releaseRenderView(SurfaceView renderView) {
    }




    @Override
    public int addPublishStreamUrl(String s, boolean transcodingRequired) {
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enable) {

        // The flag is inverted, so enable=true unmutes the published video stream. Because of that
        // it returns muteLocalVideo's -1 when there is no engine.
        return muteLocalVideo(!enable);
    }

    @Override
    public String getLinkMicUid() {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.getLinkMicUid");
        return uid;
    }

    @Override
    public int joinChannel(String linkMicChannelId) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.joinChannel");
        // Per-session state is reset before the null check, so even a failed join (-1) clears the
        // previous channel's canvas and ready flag.
        remoteReady = false;
        channelCanvas = null;

        // Stored before the null check because the filter and leaveChannel compare against or log
        // out of this id.
        this.channelId = linkMicChannelId;
        if (zrtcEngine == null) {
            return -1;
        }

        ZRTCRoomConfig config = new ZRTCRoomConfig();
        config.token = token;
        // Login then publish under uid as the stream id; 0 only means the calls were issued, and
        // success arrives later as CONNECTED in the bridge's onRoomStateUpdate.
        zrtcEngine.loginRoom(linkMicChannelId, new ZRTCUser(uid), config);
        zrtcEngine.startPublishingStream(uid);
        return 0;
    }

    @Override
    public void leaveChannel() {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.leaveChannel");
        remoteReady = false;
        channelCanvas = null;

        if (zrtcEngine == null) {
            return;
        }
        // Logs out of the id saved by the last joinChannel call.
        zrtcEngine.logoutRoom(channelId);
    }

    @Override
    public int muteLocalAudio(boolean muted) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.muteLocalAudio");
        if (zrtcEngine == null) {
            return -1;
        }
        zrtcEngine.mutePublishStreamAudio(muted);
        return 0;
    }

    @Override
    public int muteLocalVideo(boolean mute) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.muteLocalVideo");
        if (zrtcEngine == null) {
            return -1;
        }
        zrtcEngine.mutePublishStreamVideo(mute);
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int renewToken(String s) {
        return 0;
    }

    @Override
    public void setBitrate(int bitrate) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.setBitrate");
    }





    @Override
    public int setupLocalVideo(SurfaceView renderView, int uid, String option) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.setupLocalVideo");
        if (zrtcEngine == null) {
            return -1;
        }
        // Local preview starts here, not in startPreview(), which only logs.
        zrtcEngine.startPreview(new ZRTCCanvas(renderView));
        return 0;
    }

    @Override
    public void setupRemoteVideo(SurfaceView canvas, int uid, String remoteStreamId) {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.setupRemoteVideo");
        if (zrtcEngine == null) {
            return;
        }
        ZRTCCanvas canvas1 = new ZRTCCanvas(canvas);
        // Only the stream whose id equals the joined channel id keeps its canvas, so the filter
        // can restart playback on it after a later ADD.
        if (channelId.equals(remoteStreamId)) {
            channelCanvas = canvas1;
        }
        zrtcEngine.startPlayingStream(remoteStreamId, new ZRTCCanvas(canvas));
    }


    @Override
    public void startPreview() {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.startPreview");
    }

    @Override
    public int startPushImageStream(String imgUrl){
        return 0;
    }
    @Override
    public int stopPushImageStream() {
        return 0;
    }

    @Override
    public int updateSEIFrameTimeStamp(String frameTimeStamp) {
        return 0;
    }

    @Override
    public int switchRoleToAudience() {
        return 0;
    }

    @Override
    public int switchRoleToBroadcaster() {
        return 0;
    }

    @Override
    public void switchCamera() {
        PLVCommonLog.d(TAG, "PLVLinkMicZegoProcesser.switchCamera");
        if (zrtcEngine == null) {
            return;
        }
        // Toggles the remembered side, e.g. true becomes false and the back camera is requested.
        frontCamera = !frontCamera;
        zrtcEngine.useFrontCamera(frontCamera);
    }



    /**
     * Idempotent: with an engine present it returns true without touching the listener or config.
     */
    private boolean createRtcEngine(Context context, ZRTCLinkMicEventBridge.RoomEventListener mEventHandler) {
        if (zrtcEngine != null) {
            return true;
        }

        // The filter is installed on the listener before that same listener is passed to the
        // engine factory.
        mEventHandler.setStreamFilter(new ZRTCLinkMicEventBridge.StreamNotifyFilter() {
            @Override
            public boolean shouldNotifyJoined(String uid) {
                // Example with channelId "1001": the first ADD for "1001" sets remoteReady and is
                // reported as onUserJoined. A later ADD for "1001" in the same session restarts
                // playback on channelCanvas and is suppressed. Any other uid is always reported.
                if (channelId.equals(uid)) {
                    if (remoteReady) {
                        zrtcEngine.startPlayingStream(uid, channelCanvas);
                        return false;
                    } else {
                        remoteReady = true;
                    }

                }
                return true;
            }

            @Override
            public boolean shouldNotifyOffline(String uid) {
                // Each removed stream's playback is stopped. For the channel-id stream, listeners
                // are not told it went offline.
                zrtcEngine.stopPlayingStream(uid);
                return !channelId.equals(uid);
            }
        });

        try {
            // A creation exception is logged and reported as false, leaving zrtcEngine null.
            zrtcEngine = PLVZRTCEngineFactory.createEngine(appId, zAppSign, false, ZRTCScenario.GENERAL, Utils.getApp(), mEventHandler);
        } catch (Exception e) {
            PLVCommonLog.exception(e);
            return false;
        }

        if (zrtcEngine == null) {
            return false;
        }
        // Fixed defaults: hardware decoding off, mirroring only in the local preview, 320x180
        // capture and encode, bitrate value 280, 15 fps.
        zrtcEngine.enableHardwareDecoder(false);
        zrtcEngine.setVideoMirrorMode(ZRTCVideoMirrorMode.ONLY_PREVIEW_MIRROR);
        ZRTCVideoConfig config = new ZRTCVideoConfig();
        config.setCaptureResolution(320, 180);
        config.setEncodeResolution(320, 180);
        config.setVideoBitrate(280);
        config.setVideoFPS(15);

        zrtcEngine.setVideoConfig(config);

        return true;
    }
}
