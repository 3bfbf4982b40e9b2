/*
 * Groups an order's goods list, its total amount and the reason strings for a refund.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel

class OrderRefundInfoModel(
    var goodsList: List<GoodsModel>,
    var totalAmount: Double,
    var reasons: List<String>
)
