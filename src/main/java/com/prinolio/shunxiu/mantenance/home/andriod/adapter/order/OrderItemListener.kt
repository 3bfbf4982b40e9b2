/*
 * Callbacks through which order adapters report pay, cancel and delete taps, passing the order's
 * model.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.order

import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CourseModel

interface OrderItemListener {
    fun onPay(goodsModel: CourseModel, position: Int)
    fun onCancel(goodsModel: CourseModel, position: Int)
    fun onDelete(goodsModel: CourseModel)
}
