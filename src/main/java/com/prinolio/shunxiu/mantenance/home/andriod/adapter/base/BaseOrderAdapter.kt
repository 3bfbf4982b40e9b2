package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.r.i
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.t.e_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import d.a.t0.b_2
import d.a.t0.c_2

abstract class BaseOrderAdapter<T, VH : BaseViewHolder>(viewId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(viewId), e_2, DisposableHost {

    lateinit var rounded: i

    private var compositeDisposable: b_2? = null

    //是否启动emptyView,默认不启动
    protected var emptyViewEnabled = false

    protected var showEmptyView = true//是否显示空视图

    /**
     * Unlike the multi-item base, this passes true to H; the flag must be set before attach to
     * take effect.
     */
    fun setDefault(showEmpty:Boolean = true) {
        m0().H(true)
        m0().K(true)
        m0().J(false)
        showEmptyView = showEmpty
    }

    /**
     * Changes only the flag, so it has an effect only when set before attach.
     */
    fun setDefaultEmpty(showEmpty:Boolean = true){
     showEmptyView = showEmpty
    }

   /**
    * Sets the empty view at once, whatever showEmptyView holds.
    */
   fun addEmptyView() {
       d1( EmptyView(S()))
   }

    /**
     * Created lazily, so a null composite means nothing is held or it was cleared.
     */
    override fun addDisposable(d: c_2) {
        if (compositeDisposable == null) {
            compositeDisposable = b_2()
        }
        // Items that are already disposed are skipped.
        if (!d.b()) {
            compositeDisposable?.c(d)
        }
    }

    /**
     * Disposes the given item but leaves it inside the composite.
     */
    override fun disposable(disposable: c_2?) {
        if (disposable != null && !disposable.b()) {
            disposable.dispose()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // rounded is lateinit and exists only after attach, so binding code must not read it
        // earlier.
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
        // Disposes all tracked items when the adapter leaves the list.
        unsubscribe()
    }

    override fun unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable?.f()
            compositeDisposable = null
        }
    }
}
