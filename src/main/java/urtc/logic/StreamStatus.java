/*
 * Lists a stream's negotiation stages, from idle through offer and answer to ready or failed.
 */
package urtc.logic;

public enum StreamStatus {
    STREAM_STATUS_IDLE,
    STREAM_STATUS_INIT,
    STREAM_STATUS_NEWPEER,
    STREAM_STATUS_PREOFFER,
    STREAM_STATUS_OFFERED,
    STREAM_STATUS_ANSWERED,
    STREAM_STATUS_READY,
    STREAM_STATUS_FAILED
}
