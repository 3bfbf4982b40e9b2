/*
 * Adapts the shared link-mic engine contract to a TRTC engine wrapper. init stores the credentials
 * from the token and creates one engine, applying encoder, volume-evaluation and fill-mode
 * settings; joinChannel then builds the room parameters from those stored credentials. Each method
 * that uses the engine first checks the nullable engine field, returning -1 or doing nothing
 * before init has succeeded or after destroy. The event listener is kept in a field so joinChannel
 * can reattach it after leaveChannel detaches it. The last group of overrides does nothing and
 * returns 0.
 */
package com.pelrinex.linkmic.trtc;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.linkmic.engine.LinkMicEngine;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.rtc.trtc.PLVTRTCDef;
import com.pelrinex.rtc.trtc.PLVTRTCEngine;
import com.pelrinex.rtc.trtc.PLVTRTCEngineFactory;
import com.pelrinex.rtc.trtc.PLVTRTCEventListener;

/**
 * TRTC互动连麦具体实现
 */
public class TRTCLinkMicEngine extends LinkMicEngine {
    private static final String TAG = "b";

    /* <<<< Field------------------------------------------------------------------------------------------------------ */
    @Nullable
    private PLVTRTCEngine engine;
    /**
     * Set from the thirdPartyUserId passed to init, before any parsing, so it holds the value even
     * when init returns false; stays null until init is first called.
     */
    private String uid;
    /**
     * Copied from the token only after the app id parses, and sent unchanged as the room signature
     * by joinChannel.
     */
    private String userSig;
    private int sdkAppId;
    /**
     * Stored so joinChannel can restore it, because leaveChannel sets the engine's listener to
     * null.
     */
    private PLVTRTCEventListener listener = null;

    /* >>>> Field------------------------------------------------------------------------------------------------------ */

    /* <<<< Init with Token------------------------------------------------------------------------------------------------------ */
    @Override
    public boolean init(PLVLinkMicEngineToken token, String thirdPartyUserId, Context context, Object listener) {
        // The uid is overwritten on every call, including repeat calls on an already created
        // engine.
        this.uid = thirdPartyUserId;
        try {
            // The app id must parse as an int: "1400000000" passes, while "abc" or "3000000000"
            // (above the int range) throws and init returns false.
            this.sdkAppId = Integer.parseInt(token.getTSdkAppId());
        } catch (NumberFormatException e) {
            PLVCommonLog.exception(e);
            return false;
        }
        this.userSig = token.getToken();
        // When an engine already exists, init returns true at once. The new listener argument is
        // ignored, and the encoder, volume and fill-mode settings are not applied again, though
        // uid, app id and signature are refreshed.
        if (engine != null) {
            return true;
        } else {
            try {
                engine = PLVTRTCEngineFactory.createEngine(context);
                // The listener is cast to the TRTC listener type. A ClassCastException is caught
                // by the handler below, which makes init return false.
                this.listener = (PLVTRTCEventListener) listener;
                engine.setListener(this.listener);
            } catch (Exception e) {
                PLVCommonLog.exception(e);
                return false;
            }
        }

        // 设置视频编码参数
        PLVTRTCDef.TRTCVideoEncParam renderParam = new PLVTRTCDef.TRTCVideoEncParam();
        renderParam.videoResolution = 104;
        renderParam.videoFps = 15;
        renderParam.videoBitrate = 280;
        renderParam.videoResolutionMode = 1;
        engine.setVideoEncoderParam(renderParam);
        // 声音体积侦测
        engine.enableAudioVolumeEvaluation(1000);
        // 设置本地预览填充模式
        engine.setLocalViewFillMode(0);
        return true;
    }
    /* >>>> Init with Token------------------------------------------------------------------------------------------------------ */

    /* <<<< 创建本地/远程渲染视图 ------------------------------------------------------------------------------------------------------ */
    @Override
    public SurfaceView createRendererView(Context context) {
        return new SurfaceView(context);
    }
    /* >>>> 创建本地/远程渲染视图 ------------------------------------------------------------------------------------------------------ */

    @Override
    public void destroy() {
        // Clearing the field makes later calls return -1 or do nothing, and lets the next init
        // create a fresh engine.
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }

    /* <<<< Channel ------------------------------------------------------------------------------------------------------ */
    @Override
    public int joinChannel(String channel) {
        if (engine == null) {
            return -1;
        }
        PLVCommonLog.d(TAG, "joinChannel:" + channel);
        // The listener is reattached on every join because leaveChannel detaches it.
        engine.setListener(listener);
        // 限制频道号必须是整型
        try {
            // The parsed value is discarded; the room id is still sent as the string. "123456"
            // passes, while "room-1" returns -1 before local audio starts.
            Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            PLVCommonLog.exception(e);
            return -1;
        }
        engine.startLocalAudio(2);
        PLVTRTCDef.TRTCParams trtcParams = new PLVTRTCDef.TRTCParams();
        trtcParams.sdkAppId = this.sdkAppId;
        trtcParams.userId = this.uid;
        trtcParams.strRoomId = channel;
        trtcParams.userSig = this.userSig;
        // This is the same role value that switchRoleToBroadcaster passes, so each join starts in
        // that role.
        trtcParams.role = 20;
        engine.enterRoom(trtcParams, 1);
        // 0 means only that the calls were issued; whatever enterRoom reports is not checked here.
        return 0;
    }

    @Override
    public void leaveChannel() {
        if (engine == null) {
            return;
        }
        // The listener is detached before exiting the room; the stored field is kept for the next
        // joinChannel.
        engine.setListener(null);
        engine.exitRoom();
    }
    /* >>>> Channel ------------------------------------------------------------------------------------------------------ */

    /* <<<< 对本端用的音视频静音 ------------------------------------------------------------------------------------------------------ */
    @Override
    public int muteLocalAudio(boolean muted) {
        if (engine == null) {
            return -1;
        }
        PLVCommonLog.d(TAG, "muteLocalAudio" + muted);
        engine.muteLocalAudio(muted);
        return 0;
    }

    @Override
    public int muteLocalVideo(boolean muted) {
        if (engine == null) {
            return -1;
        }
        PLVCommonLog.d(TAG, "muteLocalVideo:" + muted);
        engine.muteLocalVideo(muted);
        return 0;
    }

    /**
     * The meaning is inverted: enabled=true calls muteLocalVideo(false), and a missing engine
     * yields -1 as there.
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        // 启用视频与静音视频的参数含义相反
        return muteLocalVideo(!enabled);
    }
    /* >>>> 对本端用的音视频静音 ------------------------------------------------------------------------------------------------------ */

    /* <<<< 对远端视频set------------------------------------------------------------------------------------------------------ */
    @Override
    public void setupRemoteVideo(SurfaceView view, int renderMode, String thirdPartyUid) {
        if (engine == null) {
            return;
        }
        // renderMode is not used; the mode passed is always the constant 1, whatever the caller
        // requests.
        engine.startRemoteView(thirdPartyUid, 1, view);
    }
    /* >>>> 对远端视频set------------------------------------------------------------------------------------------------------ */

    /* <<<< 对本端视频set view render ------------------------------------------------------------------------------------------------------ */
    @Override
    public int setupLocalVideo(SurfaceView view, int renderMode, String thirdPartyUid) {
        // renderMode and thirdPartyUid are ignored; only the view is handed to the local preview.
        if (engine == null) {
            return -1;
        }
        engine.startLocalPreview(true, view);
        return 0;
    }
    /* >>>> 对本端视频set view render ------------------------------------------------------------------------------------------------------ */

    /* <<<< UID ------------------------------------------------------------------------------------------------------ */
    @Override
    public String getLinkMicUid() {
        // No engine check: this returns whatever init last stored, or null before the first init.
        return uid;
    }
    /* >>>> UID ------------------------------------------------------------------------------------------------------ */

    /* <<<< Switch Role ------------------------------------------------------------------------------------------------------ */
    @Override
    public int switchRoleToBroadcaster() {
        if (engine == null) {
            return -1;
        }
        engine.switchRole(20);
        return 0;
    }

    @Override
    public int switchRoleToAudience() {
        if (engine == null) {
            return -1;
        }
        engine.switchRole(21);
        return 0;
    }
    /* >>>> Switch Role ------------------------------------------------------------------------------------------------------ */

    /* <<<< Switch Camera ------------------------------------------------------------------------------------------------------ */
    @Override
    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }
    /* >>>> Switch Camera ------------------------------------------------------------------------------------------------------ */

    /* <<<< null impl ------------------------------------------------------------------------------------------------------ */
    @Override
    public void startPreview() {

    }

    /**
     * Returns 0 whether or not an engine exists; the volume argument is not applied.
     */
    @Override
    public int adjustRecordingSignalVolume(int recordVolume) {
        return 0;
    }

    /**
     * The new token is not stored, so userSig keeps the value taken in init.
     */
    @Override
    public int renewToken(String token) {
        return 0;
    }



    @Override
    public void setBitrate(int value) {

    }

    /**
     * Like the other methods in this group, this reports 0 without calling the engine.
     */
    @Override
    public int addPublishStreamUrl(String url, boolean isTranscodingEnabled) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int startPushImageStream(String imageUrl) {
        return 0;
    }

    @Override
    public int stopPushImageStream() {
        return 0;
    }

    @Override
    public int updateSEIFrameTimeStamp(String SEI) {
        return 0;
    }
    /* >>>> null impl ------------------------------------------------------------------------------------------------------ */
}
