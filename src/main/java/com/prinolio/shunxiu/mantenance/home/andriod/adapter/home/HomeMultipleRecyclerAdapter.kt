/*
 * Displays MultipleItemEntity rows, taking each row's view type from its entity and its grid width
 * from the SPAN_SIZE field stored in that entity. The adapter acts as its own GridSpanSizeLookup,
 * which is registered during init, so a GridLayoutManager asks getSpanSize for every position. The
 * companion factories build an instance either from a ready list or from the output of a
 * DataConverter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.DataConverter
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.MultiViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.MultipleFields
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.MultipleItemEntity

open class HomeMultipleRecyclerAdapter (data: List<MultipleItemEntity>) :
    BaseMultiItemQuickAdapter<MultipleItemEntity, MultiViewHolder>(data),
    GridSpanSizeLookup {

    init {
        initConfig()
    }

    private fun initConfig() {
        setGridSpanSizeLookup(this)
        // Because isAnimationFirstOnly is false, item animation runs every time a row appears, not
        // only the first time.
        animationEnable = true
        isAnimationFirstOnly = false
    }


    /**
     * Overridden so the base adapter builds MultiViewHolder instances, the holder type its generic
     * signature requires.
     */
    override fun createBaseViewHolder(view: View): MultiViewHolder {
        return MultiViewHolder.create(view)
    }


    override fun convert(holder: MultiViewHolder, item: MultipleItemEntity) {
        when (holder.itemViewType) {
            3 ->{
                val text = item.getField<String>(MultipleFields.TEXT)
            }
            else -> {}
        }
    }
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
        // The Int type is inferred from this function's return type. For example, an entity with
        // SPAN_SIZE 2 in a four-column grid takes half a row.
        return data[position].getField(MultipleFields.SPAN_SIZE)
    }

    companion object {
        private val requestOptions: RequestOptions = RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

        fun create(converter: DataConverter): HomeMultipleRecyclerAdapter {
            return HomeMultipleRecyclerAdapter(converter.convert())
        }


        fun createFromData(data: List<MultipleItemEntity>): HomeMultipleRecyclerAdapter {
            return HomeMultipleRecyclerAdapter(data)
        }
    }
}
