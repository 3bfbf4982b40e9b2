package com.pelrinex.rtc.trtc;

import android.content.Context;

/**
 * Stand-in for the TRTC engine factory: a new engine for each call.
 */
public class PLVTRTCEngineFactory {

    public static PLVTRTCEngine createEngine(Context context) {
        return new PLVTRTCEngine(context);
    }
}
