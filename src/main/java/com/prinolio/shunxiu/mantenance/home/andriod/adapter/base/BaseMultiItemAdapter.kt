/*
 * Base for multi-type list adapters that bundles load-more settings, an empty view, a
 * rounded-corner image option and a store for Rx subscriptions. Subclasses call setDefault before
 * the adapter is attached, because onAttachedToRecyclerView reads showEmptyView only at that
 * point. That same attach step builds rounded from the dp_8 dimension. Subscriptions added through
 * addDisposable live in one CompositeDisposable, which is cleared and dropped when the adapter
 * leaves its RecyclerView.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import io.reactivex.disposables.Disposable

/**
 *  多条目适配器基类
 */
abstract class BaseMultiItemAdapter<T : com.chad.library.adapter.base.entity.MultiItemEntity, VH : BaseViewHolder> :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(), LoadMoreModule, DisposableHost {
    //条目图片统一采用圆角
    lateinit var rounded: RequestOptions
    /**
     * Created on the first addDisposable and reset to null by unsubscribe. An addDisposable after
     * detach therefore starts a fresh container.
     */
    private var compositeDisposable: io.reactivex.disposables.CompositeDisposable? = null
    //是否启动emptyView,默认不启动
    protected var emptyViewEnabled = false
    //是否显示空视图 默认显示
    private var showEmptyView = true
    /**
     * Auto load-more is off, so reaching the list end does not start the next page by itself.
     * Loading is still allowed when the first page does not fill the screen, and the load-end view
     * is not clickable.
     */
    fun setDefault(showEmpty:Boolean = true) {
        loadMoreModule.isAutoLoadMore = false
        loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        loadMoreModule.enableLoadMoreEndClick = false
        showEmptyView = showEmpty
    }

    /**
     * An already disposed Disposable is not stored. Live ones are kept so that unsubscribe can
     * dispose them all together.
     */
    override fun addDisposable(d: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = io.reactivex.disposables.CompositeDisposable()
        }
        if (!d.isDisposed()) {
            compositeDisposable?.add(d)
        }
    }

    /**
     * Disposes one subscription directly and leaves the container untouched. Null and already
     * disposed values are ignored.
     */
    override fun disposable(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Built on attach because context is read there; reading rounded before
        // attach throws, as it is lateinit.
        rounded = ImageLoader.roundedCornerOptions(
            context.resources.getDimension(R.dimen.dp_8).toInt())
        //空视图
        try {
            if (showEmptyView){
                setEmptyView(EmptyView(context))
            }
        } catch (e: Exception) {
            // A failure in setEmptyView is logged, not rethrown, so attach still completes with
            // rounded set.
            LogUtils2.logInfo("BaseOrderProviderAdapter", "e=$e")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Leaving the RecyclerView disposes every stored subscription, so their callbacks stop
        // with the adapter.
        unsubscribe()
    }

    /**
     * clear() disposes the added items. Nulling the field lets addDisposable build a new container
     * later.
     */
    override fun unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable?.clear()
            compositeDisposable = null
        }
    }
}
