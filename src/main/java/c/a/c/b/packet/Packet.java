package c.a.c.b.packet;

/**
 * Common contract for all packets: a type code and a send timestamp.
 */
public interface Packet {
    /**
     * @return 取消息包数据类型
     */
    short getType();
    
    /**
     * 取消息包发送时间戳
     * @return 时间戳
     */
    long getTimestamp();
}
