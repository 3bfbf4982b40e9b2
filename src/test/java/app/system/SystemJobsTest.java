/*
 * Checks the helpers in app.system with Robolectric. It covers activity names and hashes, how
 * AppConfig.init copies a PluginConfigInfo into its static fields, and the device memory, storage
 * and status bar readings.
 */
package app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import app.system.config.PluginConfigInfo;

@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    @Test
    public void activityNameAndHash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getActivityName returns what the given function yields. It falls back to the class name
        // when the function yields null, and to an empty string when no function is given.
        assertEquals("首页", ActivityUtil.getActivityName(activity, a -> "首页"));
        assertEquals(Activity.class.getName(), ActivityUtil.getActivityName(activity, a -> null));
        assertEquals("", ActivityUtil.getActivityName(activity, null));
        // The hash is the activity's hashCode in lowercase hex.
        assertEquals(Integer.toHexString(activity.hashCode()), ActivityUtil.getActivityHashCode(activity));
    }

    @Test
    public void appConfigInit() {
        PluginConfigInfo info = new PluginConfigInfo();
        info.path = "p0";
        try {
            AppConfig.init(info);
            fail();
        } catch (RuntimeException expected) {
            // With only path set, init throws and appSecret does not take the path.
            assertNotEquals("p0", AppConfig.appSecret);
        }
        // name goes to appKey, path to appSecret, version to channel, url to appVersion, enabled
        // to debugMode, and the static pluginName to extraA.
        info.name = "key";
        info.path = "secret";
        info.version = "official";
        info.url = "2.0";
        info.enabled = true;
        PluginConfigInfo.pluginName = "crash";
        AppConfig.init(info);
        assertEquals("key", AppConfig.appKey);
        assertEquals("secret", AppConfig.appSecret);
        assertEquals("official", AppConfig.channel);
        assertEquals("2.0", AppConfig.appVersion);
        assertEquals(true, AppConfig.debugMode);
        assertEquals("crash", AppConfig.extraA);
    }

    @Test
    public void deviceInfo() {
        Context context = Robolectric.buildActivity(Activity.class).get();
        // no memory info from the system: the value is read from /proc/meminfo
        assertTrue(DeviceInfo.getAvailableMemory(context) > 0);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 3 MiB plus 5 bytes reads as 3, so the value is in whole MiB rounded down.
        mi.availMem = 3L * 1024 * 1024 + 5;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(mi);
        assertEquals(3, DeviceInfo.getAvailableMemory(context));

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 600000, 512000, 512000);
        // At Robolectric's 4096-byte block size, 512000 available blocks are 2000 MiB.
        assertEquals(2000, DeviceInfo.getAvailableStorageMb());
        assertTrue(DeviceInfo.getStatusBarHeight(context) > 0);
    }
}
