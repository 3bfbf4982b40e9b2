/*
 * A plain holder for one refund record and its list of goods, with no methods and no validation.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel

/**
 * refundAmount is the only numeric money field. Times and numbers such as orderNo stay Strings.
 * state and types are bare Int codes that sit beside the readable stateStr and stateMsg.
 */
class RefundOrderDetail(
    var goodsDetail: List<GoodsModel>,
    var refundLogUUID: String,
    var stateStr: String,
    var state:Int,
    var types: Int,
    var refundAmount: Double,
    var refundReason: String,
    var refundRemark: String,
    var voucherPics:List<String>,
    var merchantAddress: String,
    var courierServicesCompany:String,
    var refundTime: String,
    var trackingNumber: String,
    var address:String,
    var createTime:String,
    var orderNo:String,
    var auditRemark:String,
    var refundOrderNo: String,
    var stateMsg:String
)
