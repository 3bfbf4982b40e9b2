/*
 * Binds cart rows with one fixed layout and shows only each item's cover image and title, with no
 * selection, price or quantity controls. setListener stores an InvalidCartListener on the adapter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartListModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class ShoppingCartGoodsInvalidAdapter : BaseOrderAdapter<StoreCartListModel, BaseViewHolder>(R.layout.item_shopping_goods_cart_invalid){

    private var listener: InvalidCartListener? = null

    /**
     * Every bind reloads the cover through ImageLoader with the adapter's rounded setting, because
     * a recycled view may still show an earlier item's image.
     */
    override fun convert(holder: BaseViewHolder, item: StoreCartListModel) {
        val imageView = holder.getView<ImageView>(R.id.iv_item_cart_image)
        ImageLoader.loadCover(context, item.coverUrl, imageView, rounded)
        holder.setText(R.id.iv_item_cart_title, item.title)
    }

    fun setListener(listener: InvalidCartListener) {
        this.listener = listener
    }

    interface InvalidCartListener {
        fun onItemClick(position: Int, mode: CourseModel)
    }
}
