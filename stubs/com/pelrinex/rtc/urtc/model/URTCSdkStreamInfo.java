package com.pelrinex.rtc.urtc.model;

/**
 * Stand-in for the URTC wrapper's stream info: one published camera or screen stream of a user
 * (the code only holds it, so it carries nothing).
 */
public class URTCSdkStreamInfo {
}
