// Stand-in for Glide's GlideBuilder (com.bumptech.glide): the settings a Glide is built with - the
// factory of its RequestManagers and the executor that loads the images.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class GlideBuilder {

    RequestManagerRetriever.RequestManagerFactory requestManagerFactory;
    Executor sourceExecutor;

    public GlideBuilder setRequestManagerFactory(RequestManagerRetriever.RequestManagerFactory factory) {
        requestManagerFactory = factory;
        return this;
    }

    public GlideBuilder setSourceExecutor(Executor executor) {
        sourceExecutor = executor;
        return this;
    }

    Glide build(Context context) {
        if (requestManagerFactory == null) requestManagerFactory = RequestManagerRetriever.DEFAULT_FACTORY;
        if (sourceExecutor == null) {
            // This builder has only this source pool and no disk-cache executor, unlike Glide's
            // builder, which sets up both.
            sourceExecutor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "glide-source");
                thread.setDaemon(true);
                return thread;
            });
        }
        return new Glide(context.getApplicationContext() != null ? context.getApplicationContext() : context, this);
    }
}
