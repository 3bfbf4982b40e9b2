/*
 * A multi-type cart list that registers three item providers, one each for cart, invalid and liked
 * goods. Each entity's own itemType decides which registered provider binds its row. The two
 * listeners are handed to the cart and liked-item providers only.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop

import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderProviderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider.ItemCartProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider.ItemInvalidProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider.ItemLoveProvider
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity

class ShopGoodsMultipleAdapter(
    listener: ShoppingCartGoodsAdapter.CartListener,
    listenerLike: StoreContentAdapter.OnStoreItemListener
) :
    BaseOrderProviderAdapter<ProviderShopEntity>() {
    init {
        addItemProvider(ItemCartProvider(listener))
        addItemProvider(ItemInvalidProvider())
        addItemProvider(ItemLoveProvider(listenerLike))
    }

    /**
     * The returned type must match the type of a registered provider.
     */
    override fun getItemType(data: List<ProviderShopEntity>, position: Int): Int {
        return (data[position] as ProviderShopEntity).itemType
    }

}
