// Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine): which data would be kept
// on disk. This stand-in keeps no disk cache.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    /** Both the source data and the transformed image. */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() { }
}
