package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.q.b_2
import java.io.Serializable

class StoreGoodsModel(var coverUrl: String, var simpleIntroduce: String, var goodsId: Int, var name: String, var price: Double, var quantity: Int, var types: Int, var property: String) : Serializable, b_2 {
    /**
     * Reports multiItemType, which starts at 2 for every instance, the same default as
     * StoreCartListModel.
     */
    override fun getItemType(): Int {
        return multiItemType
    }
    var multiItemType = 2
}
