package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.r.i
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.t.e_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import d.a.t0.c_2

/**
 *  多条目适配器基类
 */
abstract class BaseMultiItemAdapter<T : com.chad.library.adapter.base.q.b_2, VH : BaseViewHolder> :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(), e_2, DisposableHost {
    //条目图片统一采用圆角
    lateinit var rounded: i
    private var compositeDisposable: d.a.t0.b_2? = null
    //是否启动emptyView,默认不启动
    protected var emptyViewEnabled = false
    //是否显示空视图 默认显示
    private var showEmptyView = true
    /**
     * Call before attaching, since the empty-view choice is read in onAttachedToRecyclerView.
     */
    fun setDefault(showEmpty:Boolean = true) {
        m0().H(false)
        m0().K(true)
        m0().J(false)
        showEmptyView = showEmpty
    }

    /**
     * The composite is created lazily on the first add and again after unsubscribe clears it.
     */
    override fun addDisposable(d: c_2) {
        if (compositeDisposable == null) {
            compositeDisposable = d.a.t0.b_2()
        }
        // An already disposed item is not added.
        if (!d.b()) {
            compositeDisposable?.c(d)
        }
    }

    /**
     * Disposes only this one item; it is not removed from the composite.
     */
    override fun disposable(disposable: c_2?) {
        if (disposable != null && !disposable.b()) {
            disposable.dispose()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Built on attach because the context is read from S() there; reading rounded before
        // attach throws, as it is lateinit.
        rounded = ImageLoader.roundedCornerOptions(
            S().resources.getDimension(R.dimen.dp_8).toInt())
        //空视图
        try {
            if (showEmptyView){
                d1(EmptyView(S()))
            }
        } catch (e: Exception) {
            LogUtils2.logInfo("BaseOrderProviderAdapter", "e=$e")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Everything added through addDisposable is disposed when the list lets go of the adapter.
        unsubscribe()
    }

    override fun unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable?.f()
            compositeDisposable = null
        }
    }
}
