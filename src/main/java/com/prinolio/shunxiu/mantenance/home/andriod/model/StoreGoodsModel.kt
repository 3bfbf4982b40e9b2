/*
 * Serializable goods entry that works as a multi-type list item, with its itemType getter
 * returning the mutable multiItemType field.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class StoreGoodsModel(var coverUrl: String, var simpleIntroduce: String, var goodsId: Int, var name: String, var price: Double, var quantity: Int, var types: Int, var property: String) : Serializable, MultiItemEntity {
    override val itemType: Int get() {
        return multiItemType
    }
    /**
     * Starts at 2 for each instance, and reassigning it changes the reported type.
     */
    var multiItemType = 2
}
