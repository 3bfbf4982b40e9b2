/*
 * A multi-type order list with a single provider. Unlike the goods adapter, it registers that
 * provider only when initProviders is called, so callers must call it before any rows are bound.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop

import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderProviderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider.ItemOrderProvider
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity

class ShopOrderMultipleAdapter :
    BaseOrderProviderAdapter<ProviderShopEntity>() {
    fun initProviders() {
        addItemProvider(ItemOrderProvider())
    }

    override fun getItemType(data: List<ProviderShopEntity>, position: Int): Int {
        return (data[position] as ProviderShopEntity).itemType
    }

}
