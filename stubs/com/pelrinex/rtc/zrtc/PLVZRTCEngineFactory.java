package com.pelrinex.rtc.zrtc;

import android.app.Application;

import com.pelrinex.rtc.zrtc.enummeration.ZRTCScenario;
import com.pelrinex.rtc.zrtc.listener.IPLVZRTCEventHandler;

/**
 * Stand-in for the ZRTC engine factory: one engine per process, created once and dropped (leaving
 * its room) on destroy.
 */
public class PLVZRTCEngineFactory {
    private static PLVZRTCEngine engine;

    /**
     * appID, appSign, isTestEnv and scenario go unused here, unlike the real factory.
     */
    public static PLVZRTCEngine createEngine(long appID, String appSign, boolean isTestEnv, ZRTCScenario scenario,
                                             Application application, IPLVZRTCEventHandler eventHandler) {
        if (engine == null) {
            engine = new PLVZRTCEngine(eventHandler);
        }
        return engine;
    }

    public static void destroyEngine() {
        if (engine != null) {
            engine.leave();
            engine = null;
        }
    }
}
