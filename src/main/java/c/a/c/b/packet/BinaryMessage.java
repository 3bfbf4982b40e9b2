/*
 * Mutable packet whose getters return its public fields as they were last set. getData returns the
 * stored array itself.
 */
package c.a.c.b.packet;

public class BinaryMessage implements BinaryPacket {

    public long timestamp;
    public short type;
    
    public byte[] data;
    
    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public short getType() {
        return type;
    }

}
