package com.ali.ha.fulltrace;

import c.a.c.b.packet.BinaryPacket;

/**
 * A trace event with a payload: a() gives its bytes, which are the packet's data.
 */
public interface h extends g, BinaryPacket {
    byte[] a();

    /**
     * getData() always hands on to a(), so implementations supply only a().
     */
    @Override
    default byte[] getData() {
        return a();
    }
}
