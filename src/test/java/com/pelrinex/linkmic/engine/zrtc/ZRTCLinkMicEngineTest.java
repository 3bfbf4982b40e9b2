/*
 * Runs ZRTCLinkMicEngine against a second PLVZRTCEngine in the same room and checks the link-mic
 * events each side's RecordingEventHandler records. Each side routes its engine callbacks through
 * a ZRTCLinkMicEventBridge created with its own user id. The engine under test is created from a
 * token parsed with Gson and then joins a channel. The remote engine logs in and publishes a
 * stream named after its user id. Mute flags reach only a side that plays the other's stream, so
 * each side starts playing before anyone mutes.
 */
package com.pelrinex.linkmic.engine.zrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.pelrinex.linkmic.RecordingEventHandler;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.rtc.zrtc.PLVZRTCEngine;
import com.pelrinex.rtc.zrtc.listener.IPLVZRTCEventHandler;
import com.pelrinex.rtc.zrtc.model.ZRTCCanvas;
import com.pelrinex.rtc.zrtc.model.ZRTCRoomConfig;
import com.pelrinex.rtc.zrtc.model.ZRTCUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZRTCLinkMicEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingEventHandler alice = new RecordingEventHandler();
    /**
     * Destroyed after every test, even a failing one, so no engine outlives its test.
     */
    private final ZRTCLinkMicEngine engine = new ZRTCLinkMicEngine();

    private void join(String channel) {
        // Only these three token fields are filled. Engine creation must accept them, and
        // joinChannel must return 0.
        PLVLinkMicEngineToken token = new Gson().fromJson("{\"appId\":\"3001\",\"zAppSign\":\"sign\",\"token\":\"t\"}",
                PLVLinkMicEngineToken.class);
        ZRTCLinkMicEventBridge bridge = new ZRTCLinkMicEventBridge("alice");
        bridge.addEventHandler(alice);
        assertTrue(engine.createLinkMicEngine2(token, "alice", app, bridge.getEventHandler()));
        assertEquals(0, engine.joinChannel(channel));
    }

    /** Another user's engine in the same room, publishing under its user id. */
    private PLVZRTCEngine remote(String uid, String room, RecordingEventHandler handler) {
        ZRTCLinkMicEventBridge bridge = new ZRTCLinkMicEventBridge(uid);
        bridge.addEventHandler(handler);
        // The bridge's handler is cast to the raw engine's listener type, so the same kind of
        // bridge records events for both users.
        PLVZRTCEngine remote = new PLVZRTCEngine((IPLVZRTCEventHandler) bridge.getEventHandler());
        remote.loginRoom(room, new ZRTCUser(uid), new ZRTCRoomConfig());
        remote.startPublishingStream(uid);
        return remote;
    }

    @After
    public void tearDown() {
        engine.destroy();
    }

    @Test
    public void joinsSeesARemoteStreamComeAndGoMutesAndLeaves() {
        join("room1");
        RecordingEventHandler bob = new RecordingEventHandler();
        PLVZRTCEngine bobEngine = remote("bob", "room1", bob);
        // Each side first records its own join, then the other user's arrival.
        assertEquals(Arrays.asList("join alice", "joined bob"), alice.events);
        assertEquals(Arrays.asList("join bob", "joined alice"), bob.events);

        // each plays the other's stream, so each hears the other's mute flags
        engine.setupRemoteVideo(engine.createRendererView(app), 0, "bob");
        bobEngine.startPlayingStream("alice", new ZRTCCanvas(new SurfaceView(app)));
        bobEngine.mutePublishStreamVideo(true);
        assertEquals(0, engine.muteLocalAudio(true));
        assertEquals(0, engine.enableLocalVideo(false));
        assertEquals("video bob off", alice.events.get(2));
        // Entries 2 and 3 of bob's list: alice's audio mute, then her video turned off by
        // enableLocalVideo(false).
        assertEquals(Arrays.asList("audio alice off", "video alice off"), bob.events.subList(2, 4));

        bobEngine.logoutRoom("room1");
        engine.leaveChannel();
        // bob's logout shows as "offline bob", followed by alice's own leave.
        assertEquals(Arrays.asList("offline bob", "leave"), alice.events.subList(3, 5));
        engine.destroy();
        // Once destroyed, the engine answers calls with -1.
        assertEquals(-1, engine.muteLocalAudio(false));
    }

    @Test
    public void theChannelStreamIsReportedOnceAndPlayedAgainWhenItReturns() {
        join("room2");
        RecordingEventHandler teacher = new RecordingEventHandler();
        // The teacher's user id equals the room name, which makes its stream the channel stream
        // the test name refers to.
        PLVZRTCEngine teacherEngine = remote("room2", "room2", teacher);
        engine.setupRemoteVideo(engine.createRendererView(app), 0, "room2");

        // the channel stream goes and comes back: neither is reported, but it plays again
        teacherEngine.logoutRoom("room2");
        teacherEngine.loginRoom("room2", new ZRTCUser("room2"), new ZRTCRoomConfig());
        teacherEngine.startPublishingStream("room2");
        teacherEngine.mutePublishStreamVideo(true);
        // Nothing is recorded for the logout or the return between "joined room2" and "video room2
        // off". The mute still arrives, so the stream was played again.
        assertEquals(Arrays.asList("join alice", "joined room2", "video room2 off"), alice.events);
        teacherEngine.logoutRoom("room2");
    }
}
