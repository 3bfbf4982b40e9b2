/*
 * Binds goods rows on an order-confirmation list, using two layouts chosen by view type through
 * the base multi-item adapter. Both kinds load the cover with the shared rounded setting and show
 * the name and a formatted price. Type 1 rows also show the short introduction, and type 2 rows
 * show the quantity.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseMultiItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreGoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 *  Description : 确认订单适配器
 */
class ConfirmOrderAdapter : BaseMultiItemAdapter<StoreGoodsModel, BaseViewHolder>(){

    /**
     * Each view type number gets its own layout, and convert dispatches on the same two numbers.
     */
    init {
        addItemType(1, R.layout.item_confirm_order_class)
        addItemType(2, R.layout.item_confirm_order)
    }

    override fun convert(holder: BaseViewHolder, item: StoreGoodsModel) {
        // Any view type other than 1 or 2 falls through the when, so nothing is bound.
        when(holder.itemViewType){
            1 -> bindClassItem(holder, item)
            2 -> bindOrderItem(holder, item)
        }
    }

    private fun bindClassItem(holder: BaseViewHolder, item: StoreGoodsModel) {
        val ivOrder = holder.getView<ImageView>(R.id.iv_order)
        ImageLoader.loadCover(context, item.coverUrl, ivOrder, rounded)
        holder.setText(R.id.tv_order_title, item.name)
            .setText(R.id.tv_item_cart_content, item.simpleIntroduce)
            .setText(R.id.iv_item_cart_price, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))
    }

    private fun bindOrderItem(holder: BaseViewHolder, item: StoreGoodsModel) {
        val ivOrder = holder.getView<ImageView>(R.id.iv_order)
        ImageLoader.loadCover(context, item.coverUrl, ivOrder, rounded)
        holder.setText(R.id.tv_order_title, item.name)
            .setText(R.id.tv_order_price, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))
            .setText(R.id.tv_order_number, context.getString(R.string.quantity, item.quantity.toString()))
    }
}
