/*
 * Packet variant whose payload is exposed as a string.
 */
package c.a.c.b.packet;

public interface TextPacket extends Packet {
    String getText();
}
