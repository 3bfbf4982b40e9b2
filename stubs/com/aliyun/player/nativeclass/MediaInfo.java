// Stand-in for the Aliyun video player SDK's MediaInfo: the prepared media's tracks and duration.
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {

    private final List<TrackInfo> trackInfos;
    private final int duration;

    public MediaInfo(List<TrackInfo> trackInfos, int duration) {
        this.trackInfos = trackInfos;
        this.duration = duration;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    /** Duration in ms. */
    public int getDuration() {
        return duration;
    }
}
