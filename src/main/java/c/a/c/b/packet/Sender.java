/*
 * Single-method contract for dispatching a Packet of any subtype.
 */
package c.a.c.b.packet;

public interface Sender {
    void send(Packet packet);
}
