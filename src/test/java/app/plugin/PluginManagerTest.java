/*
 * Checks that PluginManager.init for a channel loads the plugin list and the config version. It
 * also checks that saveConfig writes to a file named after the channel, and skips the write when
 * the content equals the last saved content.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void initListsPluginsAndSaveConfigSkipsUnchangedContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The channel passed here appears in the saved file's name below.
        PluginManager.init(context, "huawei");
        assertEquals(6, PluginManager.getPlugins().size());
        assertEquals("10", PluginManager.configVersion);
        assertTrue(PluginManager.hasPlugin("CrashReportPlugin"));
        assertFalse(PluginManager.hasPlugin("CpuPlugin"));

        File file = new File(context.getFilesDir(), "config/plugin_config_huawei.json");
        PluginManager.saveConfig("{\"v\":1}", context);
        assertEquals("{\"v\":1}", read(file));

        // The file is changed on disk without going through PluginManager.
        Files.write(file.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        // Saving the same content again leaves "changed" in place, so the skip compares with the
        // last saved content and not with the file.
        PluginManager.saveConfig("{\"v\":1}", context);
        assertEquals("changed", read(file));
        PluginManager.saveConfig("{\"v\":2}", context);
        assertEquals("{\"v\":2}", read(file));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
