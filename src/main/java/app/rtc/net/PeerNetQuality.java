/*
 * Holds one stream's id, type, and its rtt, delay and loss readings, each set through its own
 * setter. isDegraded then judges those readings against a NetworkQualityThresholds.
 */
package app.rtc.net;

import com.lanmefen.sdkengine.define.UCloudRtcSdkStreamType;

public class PeerNetQuality {

  String streamId;
  int streamType;
  int rtt;
  int delay;
  int lost;

  public void setLost(int lost) {
    this.lost = lost;
  }

  public void setRtt(int rtt) {
    this.rtt = rtt;
  }

  public void setDelay(int delay) {
    this.delay = delay;
  }

  public boolean isDegraded(NetworkQualityThresholds thresholds) {
    // With no thresholds there is nothing to compare against, so the stream is reported as not
    // degraded.
    if (thresholds == null) {
      return false;
    }
    // streamType is a plain int, so it is matched against the publish enum's ordinal. Any other
    // value uses the receive-side limits.
    if (streamType == UCloudRtcSdkStreamType.UCLOUD_RTC_SDK_STREAM_TYPE_PUB.ordinal()) {
      // Comparisons are strict: a reading equal to its limit doesn't count, so lost 5 against a
      // limit of 5 is not degraded.
      return thresholds.getSendPacketLoss() < lost
          || thresholds.getSendBitrate() < rtt;
    } else {
      return thresholds.getRecvPacketLoss() < lost
          || thresholds.getRecvFrameRate() < delay;
    }
  }

  public void setStreamId(String streamId) {
    this.streamId = streamId;
  }

  public String getStreamId() {
    return streamId;
  }

  public int getRtt() {
    return rtt;
  }

  public int getDelay() {
    return delay;
  }

  public int getLost() {
    return lost;
  }

  public int getStreamType() {
    return streamType;
  }

  public void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  @Override
  public String toString() {
    return "URTCPeerNetQuality{" +
        "mStreamId='" + streamId + '\'' +
        ", mStreamType=" + streamType +
        ", mRtt=" + rtt +
        ", mDelay=" + delay +
        ", mLost=" + lost +
        '}';
  }
}
