package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.r.i
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.q.c_2
import com.chad.library.adapter.base.t.e_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

/**
 *  条目适配器基类
 */
abstract class BaseSectionAdapter<T : c_2, VH : BaseViewHolder>(
    @LayoutRes sectionHeadResId: Int,
    @LayoutRes layoutResId: Int
) : BaseSectionQuickAdapter<T, BaseViewHolder>(sectionHeadResId, layoutResId),
    e_2 {
    //条目图片统一采用圆角
    lateinit var rounded: i
    //是否启动emptyView,默认不启动
    protected var emptyViewEnabled = false
    //是否显示空视图 默认显示
    private var showEmptyView = true
    /**
     * Must run before attach, as showEmptyView is only read there.
     */
    fun setDefault(showEmpty:Boolean = true) {
        m0().H(true)
        m0().K(true)
        m0().J(false)
        showEmptyView = showEmpty
    }

    /**
     * Sets the empty view at once without checking showEmptyView.
     */
    fun addEmptyView() {
        d1( EmptyView(S()))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The radius comes from dp_8 converted to whole pixels; rounded is lateinit until attach.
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
