/*
 * Mutable holder for one video encoding setup: frame size, frame rate, and a minimum, starting and
 * maximum bitrate, each of which can be read and written on its own.
 */
package app.rtc.net;

public class VideoConfig {
  /**
   * 宽.
   */
  private int width;
  /**
   * 高.
   */
  private int height;
  /**
   * 帧率.
   */
  private int fps;
  /**
   * 最低码率.
   */
  private int minBitrate;
  /**
   * 最高码率.
   */
  private int maxBitrate;
  /**
   * 初始码率.
   */
  private int startBitrate;

  /**
   * Arguments come as min, start, max, unlike the field order. Values are stored as given, with no
   * check that min ≤ start ≤ max.
   */
  public VideoConfig(int width, int height, int fps, int minBitrate,int startBitrate,int maxBitrate) {
    this.width = width;
    this.height = height;
    this.fps = fps;
    this.minBitrate = minBitrate;
    this.maxBitrate = maxBitrate;
    this.startBitrate = startBitrate;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setFps(int fps) {
    this.fps = fps;
  }

  public void setStartBitrate(int startBitrate) {
    this.startBitrate = startBitrate;
  }

  public void setMaxBitrate(int maxBitrate) {
    this.maxBitrate = maxBitrate;
  }

  public void setMinBitrate(int minBitrate) {
    this.minBitrate = minBitrate;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getFps() {
    return fps;
  }

  public int getStartBitrate() {
    return startBitrate;
  }

  public int getMaxBitrate() {
    return maxBitrate;
  }

  public int getMinBitrate() {
    return minBitrate;
  }

  /**
   * Defaults to 320×240 at 20 fps with bitrates 100, 200 and 300 for min, start and max, so start
   * sits between the bounds.
   */
  public VideoConfig() {
    this.width = 320;
    this.height = 240;
    this.fps = 20;
    this.minBitrate = 100;
    this.maxBitrate = 300;
    this.startBitrate = 200;
  }

}
