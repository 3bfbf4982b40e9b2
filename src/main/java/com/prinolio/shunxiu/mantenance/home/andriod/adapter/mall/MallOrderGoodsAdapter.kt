/*
 * Binds one goods entry inside an order: cover image, name, quantity, price formatted through
 * CommonUtils.formatDecimal, and a state label. The label text is the single stateStr that the
 * parent order adapter sets through setStateStr before supplying the list. The label is visible
 * only on the last entry, so an order with several goods shows its state once.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class MallOrderGoodsAdapter :
    BaseOrderAdapter<GoodsModel, BaseViewHolder>(R.layout.item_mall_order_goods) {

    private var stateStr: String? = null

    override fun convert(helper: BaseViewHolder, item: GoodsModel) {
        ImageLoader.loadCover(
            context,
            item.coverUrl,
            helper.getView<ImageView>(R.id.iv_goods_cover),
            rounded
        )
        // setGone(id, true) hides the view, so every entry but the last hides the label. With 3
        // goods, positions 0 and 1 hide it and position 2 shows it.
        val showState = helper.absoluteAdapterPosition != itemCount - 1
        helper.setGone(R.id.tv_goods_state, showState)
        helper.setText(R.id.tv_goods_title, item.name)
            .setText(
                R.id.tv_goods_count,
                context.getString(
                    R.string.quantity,
                    item.quantity
                )
            )
            .setText(
                R.id.tv_goods_price,
                context.getString(
                    R.string.store_content_price,
                    CommonUtils.formatDecimal(item.price)
                )
            )
            .setText(R.id.tv_goods_state, stateStr)
    }

    fun setStateStr(stateStr: String?) {
        // One value covers every entry in this adapter and may be null.
        this.stateStr = stateStr
    }


}
