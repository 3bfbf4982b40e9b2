/*
 * Reports the device's API level through a shared instance, while available memory is read by a
 * static call that needs no instance.
 */
package app.system;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about the running system.
 */
public class SystemInfo {
    private static final SystemInfo INSTANCE = new SystemInfo();

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 从/proc/meminfo读取可用内存，单位为M；读不到时为0
     */
    public static long readAvailableMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemAvailable:")) {
                    // replaceAll drops every non-digit, so "MemAvailable: 2048000 kB" becomes
                    // 2048000, and dividing by 1024 gives 2000 M.
                    return Long.parseLong(line.replaceAll("\\D", "")) / 1024;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
