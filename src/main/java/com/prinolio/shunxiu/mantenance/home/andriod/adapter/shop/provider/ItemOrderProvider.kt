/*
 * Binds a confirm-order row. It styles the nested RecyclerView of the shared item_cart_provider
 * layout as an inset white card with rounded corners. It then fills that view with a non-scrolling
 * ConfirmOrderAdapter over the entity's goodsList.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ConfirmOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity

/**
 * 確認訂單Provider
 */
class ItemOrderProvider : BaseItemProvider<ProviderShopEntity>() {

    override fun convert(helper: BaseViewHolder, item: ProviderShopEntity) {
        val margin = context.resources.getDimension(R.dimen.dp_15).toInt()
        val topMargin = context.resources.getDimension(R.dimen.dp_10).toInt()
        val rvRecycler = helper.getView<RecyclerView>(R.id.rv_item_recycler)
        // The top padding uses the same dp_10 value as the top margin, which leaves space above
        // the first goods row inside the card.
        rvRecycler.setPadding(0, topMargin, 0, 0)
        //設置margin
        val marginParams =
            rvRecycler.layoutParams as ViewGroup.MarginLayoutParams
        // The margins are written into the view's existing params object, so each bind overwrites
        // the values set by the previous one.
        marginParams.marginStart = margin
        marginParams.marginEnd = margin
        marginParams.topMargin = topMargin
        val gradientDrawable = GradientDrawable()
        // -0x1 is 0xFFFFFFFF, which is opaque white in ARGB.
        gradientDrawable.setColor(-0x1)
        gradientDrawable.cornerRadius = context.resources.getDimension(R.dimen.dp_9)
        rvRecycler.background = gradientDrawable

        rvRecycler.setHasFixedSize(true)
        rvRecycler.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val goodsList = item.goodsList
        // With a null goodsList the styling still applies but no adapter is set, so a recycled
        // view keeps its earlier adapter.
        if (goodsList != null) {
            val confirmOrderAdapter = ConfirmOrderAdapter()
            confirmOrderAdapter.setNewInstance(goodsList)
            rvRecycler.adapter = confirmOrderAdapter
        }
    }

    /**
     * Type 3 uses the same layout as the cart provider's type 0; only the binding differs.
     */
    override val itemViewType: Int
        get() {
            return 3
        }

    override val layoutId: Int
        get() {
            return R.layout.item_cart_provider
        }
}
