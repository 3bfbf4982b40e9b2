package com.ali.ha.fulltrace;

/**
 * Clock of the trace events.
 */
public class k {

    /**
     * @return the stamp for a new event, in milliseconds since the epoch
     */
    public static long a() {
        // Wall-clock time, so a change to the system clock can move later stamps backwards.
        return System.currentTimeMillis();
    }
}
