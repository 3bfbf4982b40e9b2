package app.rtc.net;

/**
 * Declaration order fixes the ordinals, so add new entries at the end.
 */
public enum TransceiverDirection {
  /**
   * Inactive.
   */
  U_RTC_INACTIVE,
  /**
   * Send and receive.
   */
  U_RTC_SEND_RECV,
  /**
   * Send only.
   */
  U_RTC_SEND_ONLY,
  /**
   * Receive only.
   */
  U_RTC_RECV_ONLY,
}
