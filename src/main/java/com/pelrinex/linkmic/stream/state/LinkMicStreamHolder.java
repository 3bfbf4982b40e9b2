/*
 * Mutable per-user record of link-mic stream state: the camera and screen stream infos, a render
 * view, a StreamMode and a publishing flag. Every member is a plain getter or setter. streamMode
 * is set on its own and is not derived from which stream infos are non-null, so callers must keep
 * the two consistent.
 */
package com.pelrinex.linkmic.stream.state;

import com.pelrinex.rtc.urtc.model.URTCSdkStreamInfo;
import com.pelrinex.rtc.urtc.view.URTCRenderView;

public class LinkMicStreamHolder {
    private String userId;
    private URTCSdkStreamInfo cameraStreamInfo;
    private URTCSdkStreamInfo screenStreamInfo;
    private URTCRenderView renderView;
    /**
     * Starts as ZERO_STREAM and changes only through setStreamMode.
     */
    private StreamMode streamMode = StreamMode.ZERO_STREAM;
    /**
     * False until a caller marks this user as publishing.
     */
    private boolean publishing = false;

    public LinkMicStreamHolder(String userId) {
        this.userId = userId;
    }

    public void setCameraStreamInfo(URTCSdkStreamInfo cameraStreamInfo) {
        this.cameraStreamInfo = cameraStreamInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public URTCSdkStreamInfo getCameraStreamInfo() {
        return cameraStreamInfo;
    }

    public URTCSdkStreamInfo getScreenStreamInfo() {
        return screenStreamInfo;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    public URTCRenderView getRenderView() {
        return renderView;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setStreamMode(StreamMode streamMode) {
        this.streamMode = streamMode;
    }

    public void setScreenStreamInfo(URTCSdkStreamInfo screenStreamInfo) {
        this.screenStreamInfo = screenStreamInfo;
    }

    public void setRenderView(URTCRenderView renderView) {
        this.renderView = renderView;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }
}
