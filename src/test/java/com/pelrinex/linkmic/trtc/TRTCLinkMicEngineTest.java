/*
 * Runs TRTCLinkMicEngine against a second PLVTRTCEngine in the same room and checks the link-mic
 * events each side records through its TRTCLinkMicEventBridge and RecordingEventHandler. The
 * engine under test is initialised from a token holding an SDK app id and then joins a channel.
 * The remote enters with role 20 and starts local audio. One test follows mutes, a switch to
 * audience and back, and both sides leaving. The other shows that a non-numeric app id or channel
 * id is refused.
 */
package com.pelrinex.linkmic.trtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.pelrinex.linkmic.RecordingEventHandler;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.rtc.trtc.PLVTRTCDef;
import com.pelrinex.rtc.trtc.PLVTRTCEngine;
import com.pelrinex.rtc.trtc.PLVTRTCEngineFactory;
import com.pelrinex.rtc.trtc.PLVTRTCEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TRTCLinkMicEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingEventHandler alice = new RecordingEventHandler();
    private final TRTCLinkMicEngine engine = new TRTCLinkMicEngine();

    private static PLVLinkMicEngineToken token(String sdkAppId) {
        // The app id is spliced into the JSON as a string, so a non-numeric id such as "app" still
        // parses and init decides whether to accept it.
        return new Gson().fromJson("{\"tSdkAppId\":\"" + sdkAppId + "\",\"token\":\"sig\"}", PLVLinkMicEngineToken.class);
    }

    private boolean init(String sdkAppId) {
        TRTCLinkMicEventBridge bridge = new TRTCLinkMicEventBridge("alice");
        bridge.addEventHandler(alice);
        return engine.init(token(sdkAppId), "alice", app, bridge.getEventHandler());
    }

    /** Another user's engine, entered into the room as an anchor. */
    private PLVTRTCEngine remote(String uid, String room, RecordingEventHandler handler) {
        TRTCLinkMicEventBridge bridge = new TRTCLinkMicEventBridge(uid);
        bridge.addEventHandler(handler);
        PLVTRTCEngine remote = PLVTRTCEngineFactory.createEngine(app);
        // The bridge's handler also serves as the raw engine's listener, so both users' events are
        // recorded the same way.
        remote.setListener((PLVTRTCEventListener) bridge.getEventHandler());
        PLVTRTCDef.TRTCParams params = new PLVTRTCDef.TRTCParams();
        params.userId = uid;
        params.strRoomId = room;
        params.role = 20;
        remote.enterRoom(params, 1);
        return remote;
    }

    @After
    public void tearDown() {
        // Runs after each test, so the engine is released even when an assertion fails midway.
        engine.destroy();
    }

    @Test
    public void joinsSeesARemoteUserComeAndGoMutesSwitchesRoleAndLeaves() {
        assertTrue(init("1400"));
        assertEquals(0, engine.joinChannel("1001"));
        assertEquals(0, engine.setupLocalVideo(engine.createRendererView(app), 0, "alice"));
        RecordingEventHandler bob = new RecordingEventHandler();
        PLVTRTCEngine bobEngine = remote("bob", "1001", bob);
        bobEngine.startLocalAudio(2);
        // bob's list also holds "video alice on", after the local video alice set up before he
        // entered.
        assertEquals(Arrays.asList("join alice", "joined bob", "audio bob on"), alice.events);
        assertEquals(Arrays.asList("join bob", "joined alice", "audio alice on", "video alice on"), bob.events);

        engine.setupRemoteVideo(engine.createRendererView(app), 0, "bob");
        bobEngine.muteLocalAudio(true);
        assertEquals(0, engine.muteLocalVideo(true));
        assertEquals("audio bob off", alice.events.get(3));
        // Index 4 of bob's list is the first event after the four recorded when he entered.
        assertEquals("video alice off", bob.events.get(4));

        // an audience is not seen by the room
        assertEquals(0, engine.switchRoleToAudience());
        assertEquals(0, engine.switchRoleToBroadcaster());
        // bob sees the switch to audience as alice going offline. On the switch back she joins
        // again with audio on and video still muted.
        assertEquals(Arrays.asList("offline alice", "joined alice", "audio alice on", "video alice off"),
                bob.events.subList(5, 9));

        bobEngine.exitRoom();
        engine.leaveChannel();
        // After bob exits and alice leaves, alice's list gains only "offline bob". bob's exit
        // appears in his own list as "leave".
        assertEquals(Arrays.asList("offline bob"), alice.events.subList(4, alice.events.size()));
        assertEquals("leave", bob.events.get(9));
    }

    @Test
    public void nonNumericIdsAreRefused() {
        // A non-numeric SDK app id makes init return false, and a second init with a numeric id
        // then succeeds on the same engine.
        assertFalse(init("app"));
        assertTrue(init("1400"));
        RecordingEventHandler bob = new RecordingEventHandler();
        PLVTRTCEngine bobEngine = remote("bob", "room", bob);
        // the channel is refused before anything starts, so the room never sees alice
        assertEquals(-1, engine.joinChannel("room"));
        // bob's list holds only his own join, because alice never appeared in the room.
        assertEquals(Collections.singletonList("join bob"), bob.events);
        bobEngine.exitRoom();
    }
}
