/*
 * Holds an item's cover, name, price and quantity; Serializable lets it be passed whole.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

class GoodsInfoModel(
    var coverUrl: String,
    var name: String,
    var price: Double,
    var quantity: Int
) : Serializable
