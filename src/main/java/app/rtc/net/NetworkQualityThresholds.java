/*
 * Mutable set of six integer limits, one send and one receive value each for bitrate, frame rate
 * and packet loss. PeerNetQuality.isDegraded reads the send or the receive limits depending on
 * stream type, and counts a reading as bad only when it is strictly above a limit.
 */
package app.rtc.net;

public class NetworkQualityThresholds {

  private int sendBitrate;
  private int recvBitrate;
  private int sendFrameRate;
  private int recvFrameRate;
  private int sendPacketLoss;
  private int recvPacketLoss;

  /**
   * Arguments pair up send then receive for each metric, in the order bitrate, frame rate, packet
   * loss. All six are ints, so a swapped pair still compiles.
   */
  public NetworkQualityThresholds(int sendBitrate, int recvBitrate,
      int sendFrameRate, int recvFrameRate,
      int sendPacketLoss, int recvPacketLoss) {
    this.sendBitrate = sendBitrate;
    this.recvBitrate = recvBitrate;
    this.sendFrameRate = sendFrameRate;
    this.recvFrameRate = recvFrameRate;
    this.sendPacketLoss = sendPacketLoss;
    this.recvPacketLoss = recvPacketLoss;
  }

  public void setSendBitrate(int sendBitrate) {
    this.sendBitrate = sendBitrate;
  }

  public void setRecvBitrate(int recvBitrate) {
    this.recvBitrate = recvBitrate;
  }

  public void setSendFrameRate(int sendFrameRate) {
    this.sendFrameRate = sendFrameRate;
  }

  public void setRecvFrameRate(int recvFrameRate) {
    this.recvFrameRate = recvFrameRate;
  }

  public void setSendPacketLoss(int sendPacketLoss) {
    this.sendPacketLoss = sendPacketLoss;
  }

  public void setRecvPacketLoss(int recvPacketLoss) {
    this.recvPacketLoss = recvPacketLoss;
  }

  public int getSendBitrate() {
    return sendBitrate;
  }

  public int getRecvBitrate() {
    return recvBitrate;
  }

  public int getSendFrameRate() {
    return sendFrameRate;
  }

  public int getRecvFrameRate() {
    return recvFrameRate;
  }

  public int getSendPacketLoss() {
    return sendPacketLoss;
  }

  public int getRecvPacketLoss() {
    return recvPacketLoss;
  }
}
