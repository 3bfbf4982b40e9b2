package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

/**
 * Des：课程订单
 */

/**
 * actualPayment 订单价格
 * goodsList List<GoodsModel> 商品列表
 * createTime  创建时间
 * orderUUID   订单ID
 * remark      备注
 * trackingNumber 快递单号
 * paymentStyle   支付方式
 * state       订单状态
 */
class CourseModel(
    var actualPayment: Double,
    var balanceDecPrice: String,
    var createTime: String,
    var goodsList: List<GoodsModel>,
    var orderTitle: String,
    var paymentStyleStr: String,
    var orderUUID: String,
    var orderNo: String, var remark: String, var trackingNumber: String, var paymentStyle: Int, var state: Int, var stateStr: String, var totalPrice: Double)
    : Serializable
