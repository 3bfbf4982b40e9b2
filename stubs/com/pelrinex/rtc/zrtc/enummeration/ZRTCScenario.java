package com.pelrinex.rtc.zrtc.enummeration;

/**
 * Stand-in for the ZRTC engine's ZRTCScenario: the engine's scenario.
 */
public enum ZRTCScenario {
    GENERAL
}
