/*
 * Carries a single refundLogUUID string, the same field that RefundOrderDetail holds.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class RefundResultModel(
    var refundLogUUID: String
)
