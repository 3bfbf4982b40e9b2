package com.ali.ha.fulltrace;

import c.a.c.b.packet.Packet;

/**
 * A trace event: b() is its stamp, getType() its type code. It is a Packet whose timestamp is the
 * stamp.
 */
public interface g extends Packet {
    long b();

    /**
     * Implementations supply only b(); the timestamp always comes from it.
     */
    @Override
    default long getTimestamp() {
        return b();
    }
}
