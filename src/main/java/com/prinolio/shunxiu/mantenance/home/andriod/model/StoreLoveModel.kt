/*
 * Serializable item summary with type, price, VIP price, title, goods UUID and cover URL.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreLoveModel(
    var types: Int,
    var price: Double,
    var title: String,
    var vipPrice: Double,
    var goodsUUID: String,
    var coverUrl: String) : Serializable {

}
