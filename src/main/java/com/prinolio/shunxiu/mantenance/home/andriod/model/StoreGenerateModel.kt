/*
 * Serializable order summary that combines address and goods lists with quantity and amount
 * totals, delivery fee, balance and payPasswd.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreGenerateModel(
    var addressList: MutableList<PlatformAddressModel>,
    var goodsList: MutableList<StoreGoodsModel>,
    var totalQuantity: Int,
    var totalAmount: Double,
    var deliveryFee: Double,
    var balance: Double,
    var payPasswd: String) : Serializable
