package com.lanmefen.sdkengine.define;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface on which a stream's video is drawn; it keeps the stream bound to it and the scale type.
 */
public class UCloudRtcRenderView extends SurfaceView {
    /**
     * Both stay null until set; the setters store the value unchanged, null included.
     */
    private UCloudRtcSdkStreamInfo streamInfo;
    private UCloudRtcSdkScaleType scaleType;

    public UCloudRtcRenderView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public UCloudRtcRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStreamInfo(UCloudRtcSdkStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public UCloudRtcSdkStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setScaleType(UCloudRtcSdkScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public UCloudRtcSdkScaleType getScaleType() {
        return scaleType;
    }
}
