/*
 * Base for multi-type adapters whose rows are drawn by item providers registered on
 * BaseProviderMultiAdapter. This class adds only load-more defaults, a rounded-corner image option
 * built on attach, and an empty view. It holds no Rx subscriptions of its own.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

/**
 *  订单适配器基类
 */
abstract class BaseOrderProviderAdapter<T> : BaseProviderMultiAdapter<T>(), LoadMoreModule {
    //订单配器条目图片统一采用圆角
    lateinit var rounded: RequestOptions
    //是否显示空视图 默认显示
    private var showEmptyView = true
    /**
     * Sets isAutoLoadMore to false, unlike the order and section bases; set before attach so showEmptyView is
     * honoured.
     */
    fun setDefault(showEmpty:Boolean = true) {
        // With auto load-more off, the next page is not requested just because the list end is
        // reached. isEnableLoadMoreIfNotFullPage still permits loading when the first page is
        // short.
        loadMoreModule.isAutoLoadMore = false
        loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        loadMoreModule.enableLoadMoreEndClick = false

        showEmptyView = showEmpty
    }

    /**
     * Runs after the superclass attach, so context is available. rounded is rebuilt on every
     * attach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rounded = ImageLoader.roundedCornerOptions(
            context.resources.getDimension(R.dimen.dp_8).toInt())
        //空视图
        try {
            if (showEmptyView){
                setEmptyView(EmptyView(context))
            }
        } catch (e: Exception) {
            // The exception is only logged, so a failing empty view never stops the list from
            // attaching.
            LogUtils2.logInfo("BaseOrderProviderAdapter", "e=$e")
        }
    }
}
