package c.a.c.b.packet;

/**
 * 错误包。
 */
public interface ErrorPacket extends Packet {
    
    /**
     * @return 错误代码
     */
    int getCode();
    
    /**
     * @return 错误key
     */
    String getKey();
    
    /**
     * @return 错误消息
     */
    String getMessage();
    
    /**
     * @return 错误详情
     */
    String getDetail();
    
    /**
     * @return 错误引起的异常
     */
    Throwable getThrowable();
    
}
