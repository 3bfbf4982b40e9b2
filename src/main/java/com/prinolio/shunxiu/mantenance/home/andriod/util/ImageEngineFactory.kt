/*
 * Gives the picture picker a Glide-backed image loader that loads a URL straight into the
 * ImageView.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/**
 * The picture picker's image loader, on Glide.
 */
object ImageEngineFactory {
    /**
     * One engine is built when the object initializes, and every caller shares it.
     */
    private val engine: ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /**
     * Each call returns that same instance.
     */
    fun createEngine(): ImageEngine = engine
}
