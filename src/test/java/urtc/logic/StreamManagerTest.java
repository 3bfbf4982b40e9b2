/*
 * Unit tests for the RTC bookkeeping classes. One test checks how StreamManager keeps peers and
 * streams, using keys formed from uid plus the media type's string. Another checks ServerUrlList
 * duplicate handling, SdkConfig singleton reset and BusinessEvent.fromOrdinal bounds. Peers and
 * streams must be added before they can be looked up or removed.
 */
package urtc.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanmefen.sdkengine.define.UCloudRtcSdkMediaType;

import org.junit.Test;

public class StreamManagerTest {
    private static final String VIDEO = UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO.toString();
    private static final String SCREEN = UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN.toString();

    @Test
    public void peersAndStreams() {
        StreamManager sm = new StreamManager();
        sm.addPeer(peer("u1"));
        sm.addStream(stream("u1", "s-cam", UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO));
        sm.addStream(stream("u1", "s-scr", UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_SCREEN));
        // The key is the uid followed by the media type's toString(), for example "u1" + VIDEO.
        assertEquals("s-cam", sm.getStreamIdByKey("u1" + VIDEO));
        assertEquals("s-scr", sm.getStreamIdByKey("u1" + SCREEN));

        // the peer stays while its screen stream is left, and goes with the last one
        sm.removeStreamOfMediaType("s-cam");
        assertNull(sm.getStreamIdByKey("u1" + VIDEO));
        assertNotNull(sm.getPeer("u1"));
        sm.removeStreamOfMediaType("s-scr");
        assertNull(sm.getPeer("u1"));
        assertEquals(0, sm.getStreams().size());

        sm.addPeer(peer("u2"));
        sm.addStream(stream("u2", "s2", UCloudRtcSdkMediaType.UCLOUD_RTC_SDK_MEDIA_TYPE_VIDEO));
        // Removing a peer also clears its streams, both by id and by uid + type key.
        sm.removePeerAndStreams("u2");
        assertNull(sm.getStream("s2"));
        assertNull(sm.getStreamIdByKey("u2" + VIDEO));

        sm.setRoomId("room");
        sm.addPeer(peer("u3"));
        // reset() empties the peers and restores the room id to "".
        sm.reset();
        assertEquals("", sm.getRoomId());
        assertEquals(0, sm.getPeers().size());
    }

    @Test
    public void serverUrlsConfigAndEvents() {
        ServerUrlList list = new ServerUrlList();
        list.addServerUrl("wss://a", "127.0.0.1", "443");
        // An exact repeat is ignored. A different port counts as a new entry, so two remain.
        list.addServerUrl("wss://a", "127.0.0.1", "443");
        list.addServerUrl("wss://a", "127.0.0.1", "5005");
        assertEquals(2, list.getServerUrls().size());
        list.removeServerUrl("wss://a", "127.0.0.1", "443");
        assertEquals("5005", list.getServerUrls().get(0).getPort());

        SdkConfig.getInstance().setRoomId("r1");
        assertSame(SdkConfig.getInstance(), SdkConfig.getInstance());
        // After reset, getInstance hands out state with the room id back to "".
        SdkConfig.reset();
        assertEquals("", SdkConfig.getInstance().getRoomId());

        assertEquals(BusinessEvent.BUSINESS_EVENT_JOINROOM, BusinessEvent.fromOrdinal(4));
        // Ordinals below 0 or at values().length map to BUSINESS_EVENT_NULL instead of throwing.
        assertEquals(BusinessEvent.BUSINESS_EVENT_NULL, BusinessEvent.fromOrdinal(-1));
        assertEquals(BusinessEvent.BUSINESS_EVENT_NULL, BusinessEvent.fromOrdinal(BusinessEvent.values().length));
    }

    private static PeerInfo peer(String uid) {
        PeerInfo p = new PeerInfo();
        p.setUid(uid);
        return p;
    }

    private static StreamInfo stream(String uid, String id, UCloudRtcSdkMediaType type) {
        StreamInfo s = new StreamInfo();
        s.setUid(uid);
        s.setStreamId(id);
        s.setMediaType(type);
        return s;
    }
}
