/*
 * Tracks the current room's peers and streams in three maps: peers by uid, streams by stream id,
 * and an index from uid plus media type string to stream id. addStream fills both stream maps. The
 * removal methods keep the index and the peer map in step, dropping a peer once neither its video
 * stream nor its screen stream is still indexed. reset clears the room id and all three maps but
 * leaves sessionId unchanged.
 */
package urtc.logic;

import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;

import java.util.HashMap;
import java.util.Map;

public class StreamManager {
    private int sessionId = 0;
    private String roomId = "";
    private Map<String, PeerInfo> peers = new HashMap<>();
    private Map<String, StreamInfo> streams = new HashMap<>();
    private Map<String, String> streamIdByKey = new HashMap<>();

    public void addStream(StreamInfo s){
        if(s != null) {
            streams.put(s.getStreamId(), s);
            // A second stream with the same uid and media type overwrites this index entry, while
            // the earlier stream stays in the streams map under its own id.
            streamIdByKey.put(s.getUid() + s.getMediaType().toString(), s.getStreamId());
        }
    }

    public void addPeer(PeerInfo p){
        if(p != null) {
            peers.put(p.getUid(), p);
        }
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public PeerInfo getPeer(String uid){
        return peers.get(uid);
    }

    public void removePeer(String uid){
        peers.remove(uid);
    }

    public StreamInfo getStream(String streamId){
        return streams.get(streamId);
    }

    public StreamInfo removeStream(String streamId){
        return streams.remove(streamId);
    }

    /**
     * The key must be built the way addStream builds it: uid concatenated with the media type's
     * string form.
     */
    public String getStreamIdByKey(String key){
        return streamIdByKey.get(key);
    }

    public void removeStreamIdByKey(String key){ streamIdByKey.remove(key); }

    /***
     * for unsubscribe all streams
     * @param uid
     */
    public void removePeerAndStreams(String uid){
        // Acts only when the peer is known; it then removes the video and screen index entries and
        // their streams. Streams of other media types stay in place. A missing entry yields a null
        // id, and HashMap.remove(null) leaves the map unchanged.
        PeerInfo pi = peers.remove(uid);
        if(null != pi) {
            String videoId = streamIdByKey.remove(uid + UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO.toString());
            streams.remove(videoId);
            String screenId = streamIdByKey.remove(uid + UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN.toString());
            streams.remove(screenId);
        }
    }

    public void removeStreamOfMediaType(String streamId){
        StreamInfo s = removeStream(streamId);
        if(s != null){
            String uid = s.uid;
            // Example: uid u1 has video and screen streams. Removing the video stream keeps peer
            // u1 because the screen entry remains, and removing the screen stream afterwards drops
            // u1. Streams of any other media type are removed without touching the index or the
            // peer.
            if(s.mediaType == UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO){
                streamIdByKey.remove(uid + UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO.toString());
                if(!streamIdByKey.containsKey(uid + UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN.toString())){
                    peers.remove(uid);
                }
            }else if (s.mediaType == UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN){
                streamIdByKey.remove(uid + UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN.toString());
                if(!streamIdByKey.containsKey(uid + UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO.toString())){
                    peers.remove(uid);
                }
            }
        }
    }

    public String getRoomId(){
        return roomId;
    }

    /**
     * Returns the live maps, so a caller's changes affect this manager directly.
     */
    public Map<String, PeerInfo> getPeers(){
        return peers;
    }

    public Map<String, StreamInfo> getStreams(){
        return streams;
    }

    public int getSessionId(){
        return sessionId;
    }

    /**
     * sessionId keeps its value across reset.
     */
    public void reset(){
        roomId = "";
        peers.clear();
        streams.clear();
        streamIdByKey.clear();
    }


    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }
}
