// Stand-in for the Aliyun video player SDK's VidAuth: a VOD source played with a play auth.
package com.aliyun.player.source;

public class VidAuth extends VidSourceBase {

    private String playAuth;

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}
