/*
 * Serializable cart line item that also acts as a multi-type list entry, whose view type comes
 * from a field that can be reassigned.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class StoreCartListModel(
    var cartUUID: String,
    var simpleIntroduce: String,
    var title: String,
    var coverUrl: String,
    var types: Int,
    var price: Double,
    var vipPrice: Double,
    var quantity: Int,
    var isInvalid: Int,
    var property: String) : Serializable, MultiItemEntity {
    /**
     * Reads multiItemType on every access, so a later assignment changes the reported type.
     */
    override val itemType: Int get() {
        return multiItemType
    }
    /**
     * Starts at 2 for each instance because it is not a constructor parameter.
     */
    var multiItemType = 2
}
