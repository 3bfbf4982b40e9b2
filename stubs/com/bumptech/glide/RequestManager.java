// Stand-in for Glide's RequestManager (com.bumptech.glide): starts requests for one context. A
// generated GlideRequests subclasses it through this constructor.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {

    protected final Glide glide;
    protected final Context context;

    /**
     * Glide's constructor also takes a lifecycle and tree node.
     */
    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    /** A String (URL, URI or file path), Uri, File, resource id (Integer) or Bitmap. */
    public RequestBuilder<Drawable> load(Object model) {
        return as(Drawable.class).load(model);
    }
}
