package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.easefun.polyv.livecommon.module.utils.imageloader.glide.progress.GlideRequests;

/**
 * What Glide's annotation processor writes for the app's module: Glide finds this factory by its
 * name and makes every RequestManager a GlideRequests, the type GlideApp.with casts to.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  @NonNull
  public RequestManager build(@NonNull Glide glide, @NonNull Context context) {
    // Any other RequestManager type would make the cast in GlideApp.with fail at run time.
    return new GlideRequests(glide, context);
  }
}
