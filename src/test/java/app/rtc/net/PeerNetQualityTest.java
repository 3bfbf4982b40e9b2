/*
 * Checks that PeerNetQuality.isDegraded compares against limits that depend on the stream type,
 * which is set as the enum's ordinal, and that it reports no degradation when given no thresholds.
 */
package app.rtc.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmefen.sdkengine.define.UCloudRtcSdkStreamType;

import org.junit.Test;

public class PeerNetQualityTest {

    @Test
    public void degradedAgainstThresholdsByStreamType() {
        NetworkQualityThresholds t = new NetworkQualityThresholds(500, 400, 15, 20, 5, 8);
        PeerNetQuality q = new PeerNetQuality();
        assertFalse(q.isDegraded(null));

        q.setStreamType(UCloudRtcSdkStreamType.UCLOUD_RTC_SDK_STREAM_TYPE_PUB.ordinal());
        q.setLost(6);
        q.setDelay(30);
        assertTrue(q.isDegraded(t));
        q.setLost(5);
        assertFalse(q.isDegraded(t));
        q.setRtt(501);
        assertTrue(q.isDegraded(t));

        // Switching the type changes the bar: a loss of 6 degraded the publishing stream above,
        // but not this one, which only trips at 9.
        q.setStreamType(UCloudRtcSdkStreamType.UCLOUD_RTC_SDK_STREAM_TYPE_NULL.ordinal());
        q.setRtt(0);
        q.setLost(6);
        q.setDelay(20);
        assertFalse(q.isDegraded(t));
        q.setLost(9);
        assertTrue(q.isDegraded(t));
    }
}
