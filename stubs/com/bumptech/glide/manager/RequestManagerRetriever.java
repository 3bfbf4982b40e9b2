// Stand-in for Glide's RequestManagerRetriever (com.bumptech.glide.manager): here only the factory
// through which Glide.with makes its RequestManagers, which a generated module replaces.
package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class RequestManagerRetriever {

    private RequestManagerRetriever() { }

    public interface RequestManagerFactory {
        /**
         * Glide also passes a lifecycle.
         */
        RequestManager build(Glide glide, Context context);
    }

    public static final RequestManagerFactory DEFAULT_FACTORY = RequestManager::new;
}
