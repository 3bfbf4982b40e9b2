/*
 * Serializable summary with the same fields as StoreGenerateModel, except that it holds one
 * goodsInfo entry instead of a goods list.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreGenerateNowModel(
    var addressList: MutableList<PlatformAddressModel>,
    var goodsInfo: StoreGoodsModel,
    var totalQuantity: Int,
    var totalAmount: Double,
    var deliveryFee: Double,
    var balance: Double,
    var payPasswd: String) : Serializable
