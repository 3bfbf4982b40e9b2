// Stand-in for the Aliyun video player SDK's ErrorCode: the errors the app tells apart, and
// ERROR_UNKNOWN for the rest.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(1),
    ERROR_LOADING_TIMEOUT(2),
    ERROR_SERVER_POP_TOKEN_EXPIRED(3),
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME(4);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
