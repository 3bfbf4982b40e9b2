package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.q.b_2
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
    var property: String) : Serializable, b_2 {
    /**
     * Reports multiItemType, so changing that field changes which item type this row is treated
     * as.
     */
    override fun getItemType(): Int {
        return multiItemType
    }
    /**
     * Defaults to 2 for every new instance until set.
     */
    var multiItemType = 2
}
