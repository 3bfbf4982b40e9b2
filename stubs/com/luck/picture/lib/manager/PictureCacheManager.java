// Stand-in for PictureSelector's PictureCacheManager (com.luck.picture.lib.manager). The picker
// stand-in compresses and crops nothing, so it leaves no cache files to delete.
package com.luck.picture.lib.manager;

import android.content.Context;

public final class PictureCacheManager {

    private PictureCacheManager() { }

    /**
     * Empty here, whereas the library's version deletes the picker's cache files.
     */
    public static void deleteAllCacheDirRefreshFile(Context context) {
    }
}
