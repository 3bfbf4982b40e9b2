package app.rtc.message;

import java.io.Serializable;

/**
 * Queued outbound message with send timing and retry bookkeeping. retryCount and maxRetry are
 * plain ints, and no bound is enforced here.
 */
public class WsMessage implements Serializable {

    String msgType;
    String rpcId;
    String msgData;
    // 消息入队列时间
    long queueTime;
    // 消息开始发送时间
    long startSendTime;
    // 当前已经重试次数
    int retryCount;
    // 最大重试次数
    int maxRetry;
    // 是否可以重试
    boolean isRetry;
    private final int MAX_RETRY = 3;

    /**
     * WsMessage.
     *
     * @param msgType the msg type
     * @param rpcId   the mrpcid
     * @param msgData the msgdata
     */
    public WsMessage(String msgType, String rpcId, String msgData, boolean isRetry) {
        this.msgType = msgType;
        this.rpcId = rpcId;
        this.msgData = msgData;
        // The enqueue time is taken at construction. setQueueTime can overwrite it when the
        // message is queued again.
        this.queueTime = System.currentTimeMillis();
        // Zero means sending has not started yet.
        this.startSendTime = 0;
        // maxRetry is not set here, so it stays 0 until setMaxRetry is called.
        this.retryCount = 0;
        this.isRetry = isRetry;
    }

    /**
     * Sets the retry count.
     *
     * @param curRetry the cur retry
     */
    public void setRetryCount(int curRetry) {
        this.retryCount = curRetry;
    }

    /**
     * Sets the max retry.
     *
     * @param maxRetry the max retry
     */
    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Sets the on queue time.
     *
     * @param queueTime the new on queue time
     */
    public void setQueueTime(long queueTime) {
        this.queueTime = queueTime;
    }

    /**
     * Sets the on start send time.
     *
     * @param startSendTime the new on start send time
     */
    public void setStartSendTime(long startSendTime) {
        this.startSendTime = startSendTime;
    }

    /**
     * Sets the rpcid.
     *
     * @param newId the new rpcid
     */
    public void setRpcId(String newId) {
        this.rpcId = newId;
    }

    /**
     * Sets the msgdata.
     *
     * @param msgData the new msgdata
     */
    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    /**
     * Gets the rpcid.
     *
     * @return the rpcid
     */
    public String getRpcId() {
        return this.rpcId;
    }

    /**
     * Gets the msgdata.
     *
     * @return the msgdata
     */
    public String getMsgData() {
        return this.msgData;
    }

    /**
     * Gets the on queue time.
     *
     * @return the on queue time
     */
    public long getQueueTime() {
        return this.queueTime;
    }

    /**
     * Gets the on start send time.
     *
     * @return the start send time
     */
    public long getStartSendTime() {
        return this.startSendTime;
    }

    /**
     * Gets the cur retry times.
     *
     * @return the cur retry
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Gets the max retry times.
     *
     * @return the max retry
     */
    public int getMaxRetry() {
        return this.maxRetry;
    }

    /**
     * Checks if is retry.
     *
     * @return true, if is retry
     */
    public boolean isRetry() {
        return this.isRetry;
    }

    /**
     * Sets the retry.
     *
     * @param isRetry the new retry
     */
    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    /**
     * The output prints msgData in full under the labels below, so anything matching on these
     * labels depends on them.
     */
    @Override
    public String toString() {
        return "URTCWSMessage{" +
                "mMsgtype='" + msgType + '\'' +
                ", mMrpcid='" + rpcId + '\'' +
                ", mMsgdata='" + msgData + '\'' +
                ", mQuetime=" + queueTime +
                ", mStartsendtime=" + startSendTime +
                ", mCurretry=" + retryCount +
                ", mMaxretry=" + maxRetry +
                ", mIsretry=" + isRetry +
                ", MAX_RETRY=" + MAX_RETRY +
                '}';
    }
}
