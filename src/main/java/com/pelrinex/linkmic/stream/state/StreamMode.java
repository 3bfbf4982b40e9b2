package com.pelrinex.linkmic.stream.state;

/**
 * 流模式
 */
enum StreamMode {
    /**
     * Zero-stream mode is the starting value a holder gets.
     */
    ZERO_STREAM,        // 没有流
    ONLY_CAMERA_STREAM, // 只有摄像头的流
    ONLY_SCREEN_STREAM, // 只有屏幕流
    DOUBLE_STREAM       // 摄像头流和屏幕流，同时存在
}
