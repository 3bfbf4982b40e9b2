/*
 * Wraps exactly one RefundOrderDetail under ordersRefundLog and holds nothing else.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class RefundOrderDetailModel(
    var ordersRefundLog: RefundOrderDetail,
)
