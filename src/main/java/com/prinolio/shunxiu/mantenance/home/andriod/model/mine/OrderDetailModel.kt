/*
 * Holds one order's details as mutable properties, with money amounts and times kept as strings.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

/**
 * goodsList stores the passed list itself, so edits made through either reference are shared.
 */
class OrderDetailModel constructor(
    var stateStr: String,
    var state: Int,
    var actualPayment: String,
    var balanceDecPrice: String,
    var totalPrice: String,
    var orderTitle: String,
    var createTime: String,
    var orderNo: String,
    var address: String,
    var paymentStyle: Int,
    var paymentStyleStr: String,
    var remark: String,
    var trackingNumber: String,
    var carriage: String,
    var goodsList: MutableList<GoodsModel>
)
