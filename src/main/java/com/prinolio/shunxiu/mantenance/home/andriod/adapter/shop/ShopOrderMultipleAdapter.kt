package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop

import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderProviderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider.ItemOrderProvider
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity

class ShopOrderMultipleAdapter :
    BaseOrderProviderAdapter() {
    init {
        addItemProvider(ItemOrderProvider())
    }

    /**
     * Every item must be a ProviderShopEntity. Its itemType must match the type ItemOrderProvider
     * handles.
     */
    override fun getItemType(data: List<*>, position: Int): Int {
        return (data[position] as ProviderShopEntity).itemType
    }

}
