package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.r.i
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.t.e_2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

/**
 *  订单适配器基类
 */
abstract class BaseOrderProviderAdapter<T> : BaseProviderMultiAdapter<T>(), e_2 {
    //订单配器条目图片统一采用圆角
    lateinit var rounded: i
    //是否显示空视图 默认显示
    private var showEmptyView = true
    /**
     * Passes false to H, unlike the order and section bases; set before attach so showEmptyView is
     * honoured.
     */
    fun setDefault(showEmpty:Boolean = true) {
        m0().H(false)
        m0().K(true)
        m0().J(false)

        showEmptyView = showEmpty
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // rounded exists only after attach; reading it sooner throws, as it is lateinit.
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
}
