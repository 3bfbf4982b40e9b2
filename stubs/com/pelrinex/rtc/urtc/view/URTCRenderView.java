package com.pelrinex.rtc.urtc.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the URTC wrapper's render view: a surface where a stream would be drawn.
 */
public class URTCRenderView extends SurfaceView {

    public URTCRenderView(Context context) {
        super(context);
    }
}
