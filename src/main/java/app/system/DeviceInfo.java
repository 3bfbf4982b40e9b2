/*
 * Reads device figures in megabytes and pixels: available RAM, free space on the internal data
 * partition, and status bar height. The storage and status bar methods swallow failures and return
 * a fallback value instead of throwing.
 */
package app.system;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Field;

public class DeviceInfo {

    /**
     * 获取当前可用内存大小，单位为M
     */
    public static long getAvailableMemory(Context context) {
        long availableMemory = 0;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // 返回当前系统的可用内存
        if (SystemInfo.getInstance().getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // availMem is in bytes; 2147483648 bytes divided by 1048576 gives 2048.
                availableMemory = mi.availMem / (1024 * 1024);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Zero covers SDKs below Jelly Bean, which skip availMem, and readings under 1 MB
        // truncated by integer division; both fall back to SystemInfo.
        if (availableMemory == 0) {
            availableMemory = SystemInfo.readAvailableMemory();
        }

        return availableMemory;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static int getAvailableStorageMb() {
        int availMb = 0;
        try {
            File sdcardDir = Environment.getDataDirectory();
            String sdcard = sdcardDir.getPath();
            StatFs statFs = new StatFs(sdcard);
            // Multiplying in long before dividing avoids overflow: 4096-byte blocks times 262144
            // free blocks gives 1073741824 bytes, or 1024 MB, then narrowed to int.
            availMb = (int) (statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong() / 1024L / 1024L);
        } catch (Exception e) {
        }
        return availMb;
    }

    /*
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 75;
        try {
            // 使用反射得到状态栏高度
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            // The reflected field holds a resource id, which getDimensionPixelSize turns into
            // pixels; any failure keeps the fallback of 75.
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // 反射失败的话，使用默认高度。。
        }

        return statusBarHeight;
    }
}
