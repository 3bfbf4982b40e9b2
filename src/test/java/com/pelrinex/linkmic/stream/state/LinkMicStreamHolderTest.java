/*
 * Checks that LinkMicStreamHolder keeps the camera and screen stream infos, the stream mode and
 * the publishing flag it is given. A new holder starts in ZERO_STREAM and is not publishing.
 * Clearing the camera stream and setting ONLY_SCREEN_STREAM must leave the screen stream and the
 * publishing flag as they were.
 */
package com.pelrinex.linkmic.stream.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelrinex.rtc.urtc.model.URTCSdkStreamInfo;

import org.junit.Test;

public class LinkMicStreamHolderTest {

    @Test
    public void holdsAndSwitchesItsStreams() {
        LinkMicStreamHolder holder = new LinkMicStreamHolder("u1");
        assertEquals(StreamMode.ZERO_STREAM, holder.getStreamMode());
        assertFalse(holder.isPublishing());

        URTCSdkStreamInfo camera = new URTCSdkStreamInfo();
        URTCSdkStreamInfo screen = new URTCSdkStreamInfo();
        holder.setCameraStreamInfo(camera);
        holder.setScreenStreamInfo(screen);
        holder.setStreamMode(StreamMode.DOUBLE_STREAM);
        holder.setPublishing(true);
        // assertSame: the holder must return the very objects it was given.
        assertSame(camera, holder.getCameraStreamInfo());
        assertSame(screen, holder.getScreenStreamInfo());

        // the camera stops: only the screen stream is left
        holder.setCameraStreamInfo(null);
        holder.setStreamMode(StreamMode.ONLY_SCREEN_STREAM);
        assertNull(holder.getCameraStreamInfo());
        assertSame(screen, holder.getScreenStreamInfo());
        assertEquals(StreamMode.ONLY_SCREEN_STREAM, holder.getStreamMode());
        assertTrue(holder.isPublishing());
    }
}
