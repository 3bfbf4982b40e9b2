/*
 * Creates a TextureView in its constructor and stretches it to fill the frame; callers draw
 * through getTextureView(), and RtcEngine.updateRenderState redraws such a view by invalidating
 * that inner TextureView. The stream info and scale type are plain stored fields that stay null
 * until set.
 */
package com.lanmefen.sdkengine.define;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Holds the TextureView on which a stream's video is drawn; it keeps the stream bound to it and the
 * scale type.
 */
public class UCloudRtcRenderTextureView extends FrameLayout {
    private final TextureView textureView;
    private UCloudRtcSdkStreamInfo streamInfo;
    private UCloudRtcSdkScaleType scaleType;

    public UCloudRtcRenderTextureView(Context context) {
        // Passes null attributes to the other constructor, so both constructors build and add the
        // inner view.
        this(context, null);
    }

    public UCloudRtcRenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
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
