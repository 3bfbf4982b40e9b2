/*
 * Multi-type shop list item: type selects the section, and the matching nullable list holds its
 * cart, invalid, goods or liked entries.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class ProviderShopEntity : MultiItemEntity {

    var type:Int = 0

    var invalidList:List<StoreCartListModel>? = null

    var goodsList:List<StoreGoodsModel>? = null

    var validList:List<StoreCartListModel>? = null

    var loveModel:List<StoreLoveModel>? = null

    companion object{

        const val TYPE_CART = 0

        const val TYPE_INVALID = 1

        const val TYPE_LOVE = 2

        const val TYPE_ORDER = 3

        const val TYPE_ORDER_CLASS = 4

    }

    /**
     * Returns type unchanged; it starts at 0, so an item left unset renders as TYPE_CART.
     */
    override val itemType: Int
        get() = type
}
