/*
 * Binds one reviewed goods row: a cover image, the name, and a quantity and a price. The quantity
 * and price are each turned into text and inserted into a formatting string resource, so a
 * quantity of 2 reaches R.string.quantity as "2".
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class MyCommentsGoodsAdapter : BaseOrderAdapter<GoodsInfoModel, BaseViewHolder>(R.layout.item_my_comments_goods) {
    private var listener: GoodsPicListener? = null
    override fun convert(helper: BaseViewHolder, item: GoodsInfoModel){

        val view = helper.getView<ImageView>(R.id.iv_comment_course)
        ImageLoader.loadImage(context, item.coverUrl, view)
        helper.setText(R.id.iv_comment_name, item.name).setText(
            R.id.iv_comment_number,
            context.getString(R.string.quantity, item.quantity.toString())
        ).setText(R.id.iv_comment_price, context.getString(R.string.store_content_price, item.price.toString()))
    }

    /**
     * Callback contract carrying a row position and a picture string.
     */
    interface GoodsPicListener {
        fun onPicClick(position: Int, pic: String)
    }

    fun setListener(listener: GoodsPicListener) {
        this.listener = listener
    }

}
