// Stand-in for the Aliyun video player SDK's TrackInfo: one track of a media (a definition of the
// VOD, a video bitrate, an audio or a subtitle track).
package com.aliyun.player.nativeclass;

public class TrackInfo {

    /** Index given to selectTrack for automatic bitrate. */
    public static final int AUTO_SELECT_INDEX = -1;

    public enum Type { TYPE_VIDEO, TYPE_AUDIO, TYPE_SUBTITLE, TYPE_VOD }

    private final int index;
    private final Type type;
    private final String description;
    private final String vodDefinition;
    private final int videoBitrate;
    private final int videoWidth;
    private final int videoHeight;

    public TrackInfo(int index, Type type, String description, String vodDefinition,
                     int videoBitrate, int videoWidth, int videoHeight) {
        this.index = index;
        this.type = type;
        this.description = description;
        this.vodDefinition = vodDefinition;
        this.videoBitrate = videoBitrate;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getIndex() {
        return index;
    }

    public Type getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
