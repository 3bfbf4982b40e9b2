// Stand-in for the Aliyun video player SDK's AliPlayerFactory: makes players that decode nothing
// (MainLooperPlayer). The media of a video id (duration and tracks, or an error) comes from
// putMedia/putError, which only tests call; any other id is a 10-minute video in LD, SD and HD.
package com.aliyun.player;

import android.content.Context;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPlayerFactory {

    static final class Media {
        final long duration;
        final List<TrackInfo> tracks;
        final ErrorCode errorCode;
        final String errorMsg;

        Media(long duration, List<TrackInfo> tracks, ErrorCode errorCode, String errorMsg) {
            this.duration = duration;
            this.tracks = tracks;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    private static final Map<String, Media> MEDIA = new HashMap<>();

    public static AliPlayer createAliPlayer(Context context) {
        return new MainLooperPlayer(context);
    }

    /** Test hook: the video id plays for durationMs with these tracks. */
    public static void putMedia(String vid, long durationMs, List<TrackInfo> tracks) {
        MEDIA.put(vid, new Media(durationMs, tracks, null, null));
    }

    /** Test hook: preparing the video id fails with this error. */
    public static void putError(String vid, ErrorCode code, String msg) {
        MEDIA.put(vid, new Media(0, null, code, msg));
    }

    static Media media(String vid) {
        Media media = MEDIA.get(vid);
        if (media != null) {
            return media;
        }
        return new Media(10 * 60 * 1000L, Arrays.asList(
                new TrackInfo(0, TrackInfo.Type.TYPE_VOD, "LD", "LD", 400_000, 640, 360),
                new TrackInfo(1, TrackInfo.Type.TYPE_VOD, "SD", "SD", 800_000, 960, 540),
                new TrackInfo(2, TrackInfo.Type.TYPE_VOD, "HD", "HD", 1_500_000, 1280, 720),
                new TrackInfo(3, TrackInfo.Type.TYPE_VIDEO, "720p", "HD", 1_500_000, 1280, 720)), null, null);
    }
}
