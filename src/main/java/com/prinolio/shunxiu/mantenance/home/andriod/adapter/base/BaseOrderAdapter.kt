/*
 * Base for single-layout list adapters: the layout id passes straight to BaseQuickAdapter, and
 * setDefault configures load-more and the empty-view flag. onAttachedToRecyclerView builds rounded
 * from dp_8 and installs EmptyView when the flag allows. addDisposable collects Rx subscriptions
 * that are cleared on detach. setDefaultEmpty and addEmptyView let callers handle the empty view
 * apart from the load-more settings.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseOrderAdapter<T, VH : BaseViewHolder>(viewId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(viewId), LoadMoreModule, DisposableHost {

    /**
     * Assigned in onAttachedToRecyclerView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rounded: RequestOptions

    private var compositeDisposable: CompositeDisposable? = null

    //是否启动emptyView,默认不启动
    protected var emptyViewEnabled = false

    /**
     * Protected, so subclasses may change it directly, but only a value set before attach has any
     * effect.
     */
    protected var showEmptyView = true//是否显示空视图

    /**
     * Unlike the multi-item base, this sets isAutoLoadMore to true; the flag must be set before attach to
     * take effect.
     */
    fun setDefault(showEmpty:Boolean = true) {
        loadMoreModule.isAutoLoadMore = true
        loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        loadMoreModule.enableLoadMoreEndClick = false
        showEmptyView = showEmpty
    }

    /**
     * Changes only the empty-view flag and leaves the load-more settings as they are. Like
     * setDefault, it must run before attach.
     */
    fun setDefaultEmpty(showEmpty:Boolean = true){
     showEmptyView = showEmpty
    }

   /**
    * Installs EmptyView at once, whatever showEmptyView says. It reads context, so it must be
    * called after the adapter is attached.
    */
   fun addEmptyView() {
       setEmptyView( EmptyView(context))
   }

    /**
     * Already disposed subscriptions are skipped. The container is created on first use.
     */
    override fun addDisposable(d: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        if (!d.isDisposed()) {
            compositeDisposable?.add(d)
        }
    }

    /**
     * Disposes the given subscription on its own. Null or already disposed values are ignored.
     */
    override fun disposable(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose()
        }
    }

    /**
     * Every attach rebuilds rounded, and sets EmptyView again when showEmptyView is true.
     * Exceptions from that step are logged and swallowed.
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

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposes everything collected through addDisposable once the list drops this adapter.
        unsubscribe()
    }

    /**
     * Nulling after clear() lets a later addDisposable start a new container.
     */
    override fun unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable?.clear()
            compositeDisposable = null
        }
    }
}
