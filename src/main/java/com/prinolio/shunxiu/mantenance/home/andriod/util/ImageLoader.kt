/*
 * Wraps Glide calls that load URLs, resources or bitmaps into ImageView targets, applying shared
 * placeholder, error, crop and cache options. Most URL loaders check for a null or empty URL first
 * and load a local placeholder drawable in that case. loadImage and loadCircleFromActivity pass
 * URLs through normalizeUrl, which returns them unchanged. loadAndFitImage resizes the view from
 * the decoded bitmap and then calls loadImage to display the image, and roundedCornerOptions
 * builds options that callers can hand to loadCover.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenUtils2
import kotlin.jvm.JvmStatic

/**
 * 图片加载快捷类
 */
object ImageLoader {

    /**
     * A null or empty url loads the placeholder drawable directly. Otherwise that same drawable is
     * shown while loading and if loading fails.
     */
    @JvmStatic
    fun loadImage(context: Context, url: String?, mImageView: ImageView) {
        if (url == null || url.isEmpty()) {
            Glide.with(context).load(R.drawable.picture_image_placeholder).into(mImageView)
            return
        }
        val imgUrl = normalizeUrl(url)
        Glide.with(context).load(imgUrl).apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder)).into(mImageView)
    }

    /**
     * 按屏幕宽度等比调整 ImageView 尺寸后加载图片
     */
    @JvmStatic
    fun loadAndFitImage(context: Context, url: String?, mImageView: ImageView) {
        if (url == null || url.isEmpty()) {
            Glide.with(context).load(R.drawable.picture_image_placeholder).into(mImageView)
            return
        }
        // Decodes the bitmap here only to read its size, then resizes the view, then starts a
        // second request through loadImage for the actual display.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val imageWidth = resource.width
                val imageHeight = resource.height

                LogUtils2.logError("图片大小", "imageWidth=$imageWidth, imageHeight=$imageHeight")
                val screenWidth = ScreenUtils2.getScreenWidth(context)
                // 确保图片宽度与屏幕一致
                val newWidth = screenWidth
                // Keeps the aspect ratio at full screen width, multiplying before the integer
                // division. For example, a 1080x720 image on a 1440-pixel screen gets
                // 720*1440/1080 = 960.
                val newHeight = imageHeight * screenWidth / imageWidth

                // 获取并修改 ImageView 的布局参数
                val layoutParams = mImageView.layoutParams
                // Safe calls: if the view has no layout params yet, no resize happens, but
                // loadImage still runs.
                layoutParams?.height = newHeight
                layoutParams?.width = newWidth

                // 加载图片到 ImageView
                loadImage(context, url, mImageView)
            }

            // The bitmap is only read for its size and is never stored, so nothing needs releasing
            // here.
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
    }

    /**
     * 设置圆角属性
     */
    fun roundedCornerOptions(roundSize: Int): RequestOptions {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
        // roundSize is Glide's corner radius in pixels.
        val roundedCorners = RoundedCorners(roundSize)
        val roundedCornerRequestOptions =
            RequestOptions().transform(CenterCrop(), roundedCorners)
                .placeholder(R.drawable.shape_image_gray)
                .error(R.drawable.shape_image_gray)
                //磁盘缓存所有版本
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                //跳过内存缓存
                .skipMemoryCache(true)
        return roundedCornerRequestOptions
    }

    /**
     * 加载图片
     */
    fun loadWithActivity(activity: Activity, url: String, mImageView: ImageView) {
        // Binds the request to the activity's lifecycle and sets no placeholder or error image.
        Glide.with(activity).load(url).into(mImageView)
    }

    /**android加载资源中的图片
     *
     */
    fun loadResource(context: Context, resId: Int, mImageView: ImageView) {
        // Decodes the drawable resource as a bitmap before displaying it.
        Glide.with(context).asBitmap().load(resId).into(mImageView)

    }

    /**
     * Same options as loadImage, but with no empty check and no normalizeUrl.
     */
    fun loadPlaceholderImage(context: Context, url: String, mImageView: ImageView) {
        Glide.with(context).load(url).apply(
            RequestOptions().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder)
        ).into(mImageView)
    }

    fun loadFragmentImage(fragment: Fragment, url: String, mImageView: ImageView) {
        // Binds the request to the fragment's lifecycle.
        Glide.with(fragment).load(url).into(mImageView)
    }

    fun loadFragmentActivityImage(activity: FragmentActivity, url: String, mImageView: ImageView) {
        Glide.with(activity).load(url).into(mImageView)
    }

    /**
     * The url is passed to Glide unchecked, so a null url is left to Glide's handling of null
     * models, with the default head image as error drawable.
     */
    fun loadCircleAvatar(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.ic_default_head)
                    .error(R.mipmap.ic_default_head)
                    .circleCrop()
            )
            .into(imageView)
    }

    /**
     * 加载图片 bitmap
     */
    fun loadBitmap(context: Context, bitmap: Bitmap?, mImageView: ImageView) {
        // A null bitmap shows the placeholder instead of starting a bitmap load.
        if (bitmap == null) {
            Glide.with(context).load(R.drawable.picture_image_placeholder)
                .into(mImageView)
            return
        }
        val imgBitmap = bitmap
        Glide.with(context).load(imgBitmap).apply(
            RequestOptions().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder)
        ).into(mImageView)
    }


    /**
     * 加载封面图
     *
     * @param activity
     * @param url
     * @param mImageView
     * @param coverRequestOptions
     */
    fun loadCover(
        activity: Context,
        url: String?,
        mImageView: ImageView,
        coverRequestOptions: RequestOptions
    ) {
        // skipMemoryCache(false) is applied after the caller's options, so it overrides a skip set
        // there, such as the one from roundedCornerOptions. dontAnimate turns off the transition.
        if (url != null && url.length > 0) {
            Glide.with(activity).load(url).apply(
                coverRequestOptions
            ).skipMemoryCache(false).dontAnimate().into(mImageView)
        } else {
            // The empty case still applies the caller's options, so crop and corners match the
            // loaded covers.
            Glide.with(activity).load(R.drawable.shape_image_gray)
                .apply(coverRequestOptions).into(mImageView)
        }
    }


    /**
     * activity 中加载 处理圆形
     *
     * @param activity
     * @param url
     * @param mImageView
     */
    fun loadCircleFromActivity(
        activity: Activity,
        url: String,
        mImageView: ImageView
    ) {
        // url is non-null here, so only emptiness is checked. The gray circle serves as
        // placeholder.
        if (url.length > 0) {
            val imgUrl = normalizeUrl(url)
            Glide.with(activity).load(imgUrl).apply(
                RequestOptions().placeholder(R.drawable.shape_circle_gray).circleCrop()
            ).into(mImageView)
        } else {
            Glide.with(activity).load(R.drawable.shape_circle_gray)
                .apply(RequestOptions().circleCrop()).into(mImageView)
        }
    }

    /**
     * Like loadCircleFromActivity, but takes a nullable url and a plain Context and skips
     * normalizeUrl.
     */
    fun loadCircle(
        context: Context,
        url: String?,
        mImageView: ImageView
    ) {
        if (url != null && url.length > 0) {
            Glide.with(context).load(url).apply(
                RequestOptions().placeholder(R.drawable.shape_circle_gray).circleCrop()
            ).into(mImageView)
        } else {
            Glide.with(context).load(R.drawable.shape_circle_gray).apply(
                RequestOptions().circleCrop()
            ).into(mImageView)
        }
    }

    /**
     * 获取图片路径（原样返回）
     *
     * @param imgUrl
     */
    fun normalizeUrl(imgUrl: String): String {
        // Returns the input unchanged. loadImage and loadCircleFromActivity both route URLs
        // through here.
        return imgUrl
    }
}
