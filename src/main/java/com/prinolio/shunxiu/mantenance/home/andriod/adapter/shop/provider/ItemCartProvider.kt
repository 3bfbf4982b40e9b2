/*
 * Binds the cart section row of a multi-type list. Each bind gives the row's nested RecyclerView a
 * non-scrolling vertical layout and a new ShoppingCartGoodsAdapter filled from the entity's
 * validList. The CartListener passed in at construction is forwarded to that adapter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.ShoppingCartGoodsAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity

class ItemCartProvider(
    private val listener: ShoppingCartGoodsAdapter.CartListener
) : BaseItemProvider<ProviderShopEntity>() {

    override fun convert(helper: BaseViewHolder, item: ProviderShopEntity) {
        val rvRecycler = helper.getView<RecyclerView>(R.id.rv_item_recycler)
        rvRecycler.setHasFixedSize(true)
        // Vertical scrolling is turned off so the inner list lays out all its rows and the outer
        // list does the scrolling.
        rvRecycler.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val validList = item.validList
        // A null validList leaves the recycled view's earlier adapter in place.
        if (validList != null) {
            val shoppingCartGoodsAdapter = ShoppingCartGoodsAdapter()
            shoppingCartGoodsAdapter.setCartListener(listener)
            // toMutableList gives the adapter its own list, so edits made through the adapter do
            // not change item.validList.
            shoppingCartGoodsAdapter.setNewInstance(validList.toMutableList())
            rvRecycler.adapter = shoppingCartGoodsAdapter
        }
    }

    override val itemViewType: Int
        get() {
            return 0
        }

    override val layoutId: Int
        get() {
            return R.layout.item_cart_provider
        }
}
