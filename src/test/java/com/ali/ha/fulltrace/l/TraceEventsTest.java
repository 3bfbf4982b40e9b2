/*
 * Checks the binary payloads, stamps and type codes of the trace event classes in this package.
 * Each expected payload is built with ByteBuffer, whose default order is big-endian, so the
 * checked layouts are a 4-byte length before a string's bytes and 4-byte floats in field order.
 * Events checked as empty give an empty payload, a zero stamp and type 0. Every other event must
 * carry a stamp no earlier than the start of the test and a type code that no other event shares.
 */
package com.ali.ha.fulltrace.l;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c.a.c.b.packet.BinaryPacket;
import c.a.c.b.packet.Packet;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class TraceEventsTest {

    @Test
    public void eventsEncodeTheirPayload() {
        // Taken before any event is built, so every stamp checked below must fall at or after it.
        long before = System.currentTimeMillis();
        l text = new l();
        text.b = "ab";
        // Two characters give a length of 2 in four bytes, followed by the characters. With no
        // text set, only the four zero length bytes remain.
        assertArrayEquals(new byte[]{0, 0, 0, 2, 'a', 'b'}, text.a());
        assertTrue(text.b() >= before && text.b() <= System.currentTimeMillis());
        assertEquals(com.ali.ha.fulltrace.i.c, text.getType());
        assertArrayEquals(new byte[]{0, 0, 0, 0}, new l().a());

        p flagged = new p();
        flagged.b = true;
        flagged.c = "x";
        // One leading byte for the flag, then the string with its own length prefix: 1 + 4 + 1 = 7
        // bytes.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 1, 'x'}, flagged.a());

        s one = new s();
        one.a = 1.5f;
        assertArrayEquals(ByteBuffer.allocate(4).putFloat(1.5f).array(), one.a());
        k sameLayout = new k();
        sameLayout.a = 1.5f;
        assertArrayEquals(one.a(), sameLayout.a());

        c_2 two = new c_2();
        two.a = 1f;
        two.b = -2f;
        assertArrayEquals(ByteBuffer.allocate(8).putFloat(1f).putFloat(-2f).array(), two.a());

        m named = new m();
        named.a = "cpu";
        named.f = 9f;
        ByteBuffer mb = ByteBuffer.wrap(named.a());
        // 4 length bytes, 3 bytes for "cpu", then five floats of 4 bytes each: 27 bytes in all.
        assertEquals(4 + 3 + 5 * 4, mb.remaining());
        assertEquals(3, mb.getInt());
        // Skips the text and four floats, so the next read is the last float, which must hold the
        // 9 set above.
        mb.position(mb.position() + 3 + 4 * 4);
        assertEquals(9f, mb.getFloat(), 0);

        d_2 six = new d_2();
        six.g = 7f;
        ByteBuffer db = ByteBuffer.wrap(six.a());
        assertEquals(4 + 6 * 4, db.remaining());
        // An absolute read at 4 + 5 * 4 = 24, past a 4-byte lead and five floats, is where the 7
        // set above must land.
        assertEquals(7f, db.getFloat(4 + 5 * 4), 0);

        for (com.ali.ha.fulltrace.h empty : new com.ali.ha.fulltrace.h[]{new g(), new o(), new r()}) {
            assertEquals(0, empty.a().length);
            assertEquals(0, empty.b());
            assertEquals(0, empty.getType());
        }

        // every stamped event kind has a type code of its own
        com.ali.ha.fulltrace.g[] events = {new a_2(), new b_2(), new e_2(), new f_2(), new h(), new i(), new j(),
                new q(), text, flagged, one, sameLayout, two, named, six, new n()};
        Set<Short> types = new HashSet<>();
        for (com.ali.ha.fulltrace.g event : events) {
            assertTrue(event.b() >= before);
            // Set.add returns false on a repeat, so any two events sharing a type code fail here.
            assertTrue(types.add(event.getType()));
        }

        // an event is a packet: timestamp is its stamp, data its payload
        Packet packet = text;
        assertEquals(text.b(), packet.getTimestamp());
        // The payload read back through BinaryPacket must match the event's own encoding.
        assertArrayEquals(text.a(), ((BinaryPacket) packet).getData());
    }
}
