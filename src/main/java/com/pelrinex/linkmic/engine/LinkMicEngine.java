package com.pelrinex.linkmic.engine;

import android.content.Context;
import android.view.SurfaceView;

import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;

/**
 * One link-mic engine over an RTC engine. Each engine creates itself in either init or
 * createLinkMicEngine2; the other one hands on to it, so callers may use either.
 * Calls that return int give 0 on success and -1 when the engine is not created.
 */
public abstract class LinkMicEngine {

    /**
     * Creates the RTC engine for uid with the token's credentials; eventHandler is the object from
     * the engine's event bridge.
     */
    public boolean init(PLVLinkMicEngineToken token, String uid, Context context, Object eventHandler) {
        // A subclass must override init or createLinkMicEngine2; with neither, the two call each
        // other until StackOverflowError.
        return createLinkMicEngine2(token, uid, context, eventHandler);
    }

    public boolean createLinkMicEngine2(PLVLinkMicEngineToken token, String uid, Context context, Object eventHandler) {
        return init(token, uid, context, eventHandler);
    }

    public abstract SurfaceView createRendererView(Context context);

    /**
     * Does nothing unless an engine overrides it, so callers may release any view.
     */
    public void releaseRenderView(SurfaceView renderView) {
    }

    public abstract void destroy();

    public abstract String getLinkMicUid();

    public abstract int joinChannel(String channelId);

    public abstract void leaveChannel();

    public abstract int muteLocalAudio(boolean mute);

    public abstract int muteLocalVideo(boolean mute);

    public abstract int enableLocalVideo(boolean enable);

    public abstract int setupLocalVideo(SurfaceView renderView, int renderMode, String uid);

    public abstract void setupRemoteVideo(SurfaceView renderView, int renderMode, String uid);

    public abstract void startPreview();

    public abstract void switchCamera();

    public abstract int switchRoleToBroadcaster();

    public abstract int switchRoleToAudience();

    public abstract void setBitrate(int bitrate);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int renewToken(String token);

    public abstract int addPublishStreamUrl(String url, boolean transcodingEnabled);

    public abstract int removePublishStreamUrl(String url);

    public abstract int startPushImageStream(String imageUrl);

    public abstract int stopPushImageStream();

    public abstract int updateSEIFrameTimeStamp(String frameTimeStamp);
}
