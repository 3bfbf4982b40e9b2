/*
 * Checks a new message's retry bookkeeping. The queue time is stamped on construction, the send
 * time and counters start at zero, and the setters show up in the getters and in toString.
 */
package app.rtc.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WsMessageTest {

    @Test
    public void retryBookkeeping() {
        long before = System.currentTimeMillis();
        WsMessage msg = new WsMessage("joinroom", "1", "{}", true);
        // The queue time is taken in the constructor, so it is no earlier than the time read just
        // before.
        assertTrue(msg.getQueueTime() >= before);
        assertEquals(0, msg.getStartSendTime());
        assertEquals(0, msg.getRetryCount());
        assertEquals(0, msg.getMaxRetry());

        msg.setMaxRetry(3);
        msg.setStartSendTime(before + 10);
        msg.setRetryCount(msg.getRetryCount() + 1);
        msg.setRpcId("2");
        assertEquals(1, msg.getRetryCount());
        assertTrue(msg.isRetry());
        assertTrue(msg.toString().contains("mMrpcid='2', mMsgdata='{}'"));
        assertTrue(msg.toString().contains("mCurretry=1, mMaxretry=3, mIsretry=true, MAX_RETRY=3"));
    }
}
