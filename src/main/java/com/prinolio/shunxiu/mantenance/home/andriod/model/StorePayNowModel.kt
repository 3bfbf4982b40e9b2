/*
 * Describes a buy-now item: goods id, quantity and chosen property, with a multi-item list type.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * 立即购买详情的实体类
 */
class StorePayNowModel(var types: String, var goodsUUID: String, var quantity: Int,
                       var property: String) : Serializable, MultiItemEntity {
    override val itemType: Int get() {
        return multiItemType
    }

    /**
     * itemType reads this on every call, so setting it changes the item's row type at once.
     */
    var multiItemType = 2
}
