/*
 * Packet variant whose payload is exposed as a raw byte array.
 */
package c.a.c.b.packet;

public interface BinaryPacket extends Packet {
    byte[] getData();
}
