/*
 * Base for adapters whose lists mix section headers and items. The two layout ids go to
 * BaseSectionQuickAdapter, which lays out header and item rows separately. This class adds
 * load-more defaults, the rounded image option and an empty view. setDefault must come before
 * attach for its empty-view choice to count, while addEmptyView sets the view directly.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

/**
 *  条目适配器基类
 */
abstract class BaseSectionAdapter<T : SectionEntity, VH : BaseViewHolder>(
    @LayoutRes sectionHeadResId: Int,
    @LayoutRes layoutResId: Int
) : BaseSectionQuickAdapter<T, BaseViewHolder>(sectionHeadResId, layoutResId),
    LoadMoreModule {
    //条目图片统一采用圆角
    lateinit var rounded: RequestOptions
    //是否启动emptyView,默认不启动
    protected var emptyViewEnabled = false
    //是否显示空视图 默认显示
    private var showEmptyView = true
    /**
     * Auto load-more is on here. Loading is allowed even when the first page does not fill the
     * screen, and the load-end view is not clickable.
     */
    fun setDefault(showEmpty:Boolean = true) {
        loadMoreModule.isAutoLoadMore = true
        loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        loadMoreModule.enableLoadMoreEndClick = false
        showEmptyView = showEmpty
    }

    /**
     * Ignores showEmptyView and reads context, so call it only once the adapter is attached.
     */
    fun addEmptyView() {
        setEmptyView( EmptyView(context))
    }

    /**
     * Rebuilds rounded from dp_8 on every attach. EmptyView is set only when showEmptyView is
     * true, and any failure there is logged.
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
            LogUtils2.logInfo("BaseOrderProviderAdapter", "e=$e")
        }
    }
}
