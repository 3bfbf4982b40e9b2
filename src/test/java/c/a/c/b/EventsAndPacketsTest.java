/*
 * Checks the event classes and the packet interfaces. SubEvent instances are cached per sub-event
 * code and unknown codes are rejected, TypedEvent reports its kind, and a BinaryMessage passes
 * through a Sender with its fields readable through the Packet getters.
 */
package c.a.c.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import c.a.c.b.event.Event;
import c.a.c.b.event.SubEvent;
import c.a.c.b.event.TypedEvent;
import c.a.c.b.packet.BinaryMessage;
import c.a.c.b.packet.Packet;
import c.a.c.b.packet.Sender;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventsAndPacketsTest {

    @Test
    public void eventsAndPackets() {
        SubEvent one = SubEvent.ofSubEvent(SubEvent.SUB_ONE);
        // assertSame, not assertEquals, so a second lookup of the same code must return the very
        // same instance.
        assertSame(one, SubEvent.ofSubEvent(SubEvent.SUB_ONE));
        assertEquals(Event.TYPE_B, one.kind);
        assertEquals(SubEvent.SUB_TWO, SubEvent.ofSubEvent(SubEvent.SUB_TWO).subEvent);
        try {
            SubEvent.ofSubEvent(3);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Event.TYPE_C, new TypedEvent().kind);

        BinaryMessage msg = new BinaryMessage();
        msg.timestamp = 99L;
        msg.type = 4;
        msg.data = new byte[]{1, 2};
        List<Packet> sent = new ArrayList<>();
        // List.add fits Sender's one abstract method, so every packet sent is appended to the
        // list.
        Sender sender = sent::add;
        sender.send(msg);
        assertEquals(99L, sent.get(0).getTimestamp());
        assertEquals(4, sent.get(0).getType());
        assertSame(msg.data, msg.getData());
    }
}
