/*
 * Builds one UCloudRtcRenderView in the constructor and adds it as a full-size child, so the
 * frame's size sets the surface's size. getSurfaceView returns that same view each time.
 */
package com.lanmefen.sdkengine.define;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds a render view; the engine draws into the inner view.
 */
public class UCloudRtcSdkSurfaceVideoView extends FrameLayout {
    private final UCloudRtcRenderView surfaceView;

    public UCloudRtcSdkSurfaceVideoView(Context context) {
        this(context, null);
    }

    public UCloudRtcSdkSurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new UCloudRtcRenderView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public UCloudRtcRenderView getSurfaceView() {
        return surfaceView;
    }
}
