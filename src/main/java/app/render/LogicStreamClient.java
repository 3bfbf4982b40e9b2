/*
 * Holds one stream's state as a plain mutable record: its identifiers, publish or subscribe type,
 * media type, lifecycle status, enable and mute flags, and the view it renders into. Every field
 * is public and has a default, so callers read and write it directly with no checks. toString
 * writes out every field for logging.
 */
package app.render;

import com.lanmefen.sdkengine.define.UCloudRtcRenderView;
import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkStreamType;
import urtc.logic.StreamStatus;

/**
 * Stream 对象
 */
public class LogicStreamClient {

    public String streamId = "";
    public String streamIdOther = "";
    public String userId = "";
    /**
     * Defaults describe an idle published video stream until a caller sets other values.
     */
    public UCloudRtcSdkStreamType streamType = UCloudRtcSdkStreamType.UCLOUD_RTC_SDK_STREAM_TYPE_PUB;
    public UCloudRtcSdkMediaType mediaType = UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO;
    public StreamStatus status = StreamStatus.STREAM_STATUS_IDLE;

    public boolean enableVideo = false;
    public boolean enableAudio = false;
    public boolean muteAudio = false;
    public boolean muteVideo = false;
    public boolean quit = false;
    public boolean reconnecting = false;
    /**
     * Null until a view is attached, and toString then prints null.
     */
    public UCloudRtcRenderView renderView = null; 
    @Override
    public String toString() {
        // The labels differ from the field names; for example, reconnecting prints as mIsrecon.
        return "URTCLogicStreamClient{" +
                "mStreamid='" + streamId + '\'' +
                ", mStreamidot='" + streamIdOther + '\'' +
                ", mUserid='" + userId + '\'' +
                ", mStreamtype=" + streamType +
                ", mMediatype=" + mediaType +
                ", mStatus=" + status +
                ", mEnablevideo=" + enableVideo +
                ", mEnableaudio=" + enableAudio +
                ", mMuteaudio=" + muteAudio +
                ", mMutevideo=" + muteVideo +
                ", mQuit=" + quit +
                ", mIsrecon=" + reconnecting +
                ", mVieoview=" + renderView +
                '}';
    }
}
