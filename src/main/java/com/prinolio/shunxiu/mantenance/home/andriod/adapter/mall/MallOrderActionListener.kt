package com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall

import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel

/**
 * Callbacks for order row actions; the methods that take a position get the row index at the
 * moment of the click.
 */
interface MallOrderActionListener {

    /**
     * 支付操作
     * @param item
     * @param position
     */
    fun onPay(item: MallOrderItemModel, position: Int)

    /**
     * 查看物流操作
     * @param item
     */
    fun onViewLogistics(item: MallOrderItemModel)

    /**
     * 删除订单操作
     * @param item
     */
    fun onDelete(item: MallOrderItemModel)

    /**
     * 取消订单操作
     * @param item
     */
    fun onDismiss(item: MallOrderItemModel)

    /**
     * 取消订单操作
     * @param item
     * @param position
     */
    fun onCancel(item: MallOrderItemModel, position: Int)

    /**
     * 确认收货操作
     * @param item
     * @param position
     */
    fun onConfirmReceipt(item: MallOrderItemModel, position: Int)
}
