// Stand-in for Glide's SizeReadyCallback (com.bumptech.glide.request.target): a target's answer to
// the size to load at.
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
