package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig;

import android.content.Context;

import java.io.File;

/**
 * The directory the player cache lives under.
 */
public class CacheDirUtils {

    /**
     * The app's cache dir, without a trailing separator; callers append their own sub path.
     */
    public static String getCacheDir(Context context) {
        // External storage may be missing or unmounted, and then getExternalCacheDir() returns
        // null, so the internal cache dir is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
