// Stand-in for the Aliyun video player SDK's VOD source base: the video id and its play config.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

public abstract class VidSourceBase {

    private String vid;
    private VidPlayerConfigGen playConfig;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public VidPlayerConfigGen getPlayConfig() {
        return playConfig;
    }

    public void setPlayConfig(VidPlayerConfigGen playConfig) {
        this.playConfig = playConfig;
    }
}
