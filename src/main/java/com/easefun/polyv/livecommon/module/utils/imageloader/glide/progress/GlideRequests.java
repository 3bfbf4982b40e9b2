package com.easefun.polyv.livecommon.module.utils.imageloader.glide.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The RequestManager that GlideApp.with hands out; Glide makes it through
 * com.bumptech.glide.GeneratedRequestManagerFactory.
 */
public class GlideRequests extends RequestManager {

  /**
   * Adds no state; both arguments go straight to RequestManager.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Context context) {
    super(glide, context);
  }
}
