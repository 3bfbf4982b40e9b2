/*
 * Describes one media stream: the owner's uid, the stream id, which of video, audio and data it
 * carries, its audio and video mute flags, and its stream and media type from the SDK define
 * package. Each field is a plain value with a getter and a setter. toString prints all of them on
 * one line under m-prefixed labels.
 */
package urtc.logic;

import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;
import com.lanmefen.sdkengine.define.UCloudRtcSdkStreamType;

public class StreamInfo{
    /**
     * Fields are package-private, so StreamManager in the same package reads uid and mediaType
     * directly instead of going through the getters.
     */
    String uid = "";
    String streamId = "";
    boolean enableVideo = false;//是否推video
    boolean enableAudio = false;//是否推Audio
    boolean enableData = false;//是否推data
    boolean muteAudio = false;//是否mute audio
    boolean muteVideo = false;//是否mute video
    /**
     * Both types start at their NULL constants rather than Java null. setMediaType(null) would
     * make StreamManager.addStream throw a NullPointerException when it builds its index key.
     */
    UCloudRtcSdkStreamType streamType = UCloudRtcSdkStreamType.UCLOUD_RTC_SDK_STREAM_TYPE_NULL;
    UCloudRtcSdkMediaType mediaType = UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_NULL;

    public void setUid(String uid){
        this.uid = uid;
    }

    public void setStreamType(UCloudRtcSdkStreamType streamType){
        this.streamType = streamType;
    }

    public void setStreamId(String streamId){
        this.streamId = streamId;
    }

    public String getUid(){
        return this.uid;
    }

    public String getStreamId(){
        return this.streamId;
    }

    /**
     * This value decides the key StreamManager files the stream under: the uid followed by the
     * media type's string form.
     */
    public void setMediaType(UCloudRtcSdkMediaType mediaType){
        this.mediaType = mediaType;
    }

    public boolean isEnableVideo(){
        return this.enableVideo;
    }

    public boolean isEnableAudio(){
        return enableAudio;
    }

    public boolean isEnableData(){
        return enableData;
    }

    public boolean isMuteAudio(){
        return muteAudio;
    }

    public boolean isMuteVideo(){
        return muteVideo;
    }

    public UCloudRtcSdkStreamType getStreamType(){
        return streamType;
    }

    public UCloudRtcSdkMediaType getMediaType(){
        return mediaType;
    }

    /**
     * The setters do not check the flags against each other, so muteVideo can be true while
     * enableVideo is false.
     */
    public void setEnableVideo(boolean enableVideo){
        this.enableVideo = enableVideo;
    }

    public void setEnableAudio(boolean enableAudio){
        this.enableAudio = enableAudio;
    }

    public void setEnableData(boolean enableData){
        this.enableData = enableData;
    }

    public void setMuteAudio(boolean muteAudio){
        this.muteAudio = muteAudio;
    }

    public void setMuteVideo(boolean muteVideo){
        this.muteVideo = muteVideo;
    }

    @Override
    public String toString() {
        return "URTCLogicStreamInfo{" +
                "mUid='" + this.uid + '\'' +
                ", mStreamid='" + this.streamId + '\'' +
                ", mEnablevideo=" + this.enableVideo +
                ", mEnableaudio=" + this.enableAudio +
                ", mEdabledata=" + this.enableData +
                ", mMuteaudio=" + this.muteAudio +
                ", mMutevideo=" + this.muteVideo +
                ", mStreamtype=" + this.streamType +
                ", mMediatype=" + this.mediaType +
                '}';
    }
}
