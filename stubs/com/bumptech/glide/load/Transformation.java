// Stand-in for Glide's Transformation (com.bumptech.glide.load): turns a loaded resource into
// another one of the target's size.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    /**
     * Takes and returns the resource itself, where Glide wraps it in a Resource.
     */
    T transform(Context context, T resource, int outWidth, int outHeight);
}
