package com.pelrinex.rtc.zrtc.model;

import android.view.SurfaceView;

/**
 * Stand-in for the ZRTC engine's canvas: the view a preview or a played stream is drawn on.
 */
public class ZRTCCanvas {
    public SurfaceView view;

    public ZRTCCanvas(SurfaceView view) {
        this.view = view;
    }
}
