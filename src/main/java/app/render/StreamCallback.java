/*
 * Single-method callback that reports stream status changes as a text message.
 */
package app.render;

/**
 * 流状态变化回调
 */
public interface StreamCallback {
        void onEvent(String msg);
    }
