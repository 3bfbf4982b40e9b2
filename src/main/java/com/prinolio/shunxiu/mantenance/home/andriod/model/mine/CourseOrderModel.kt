package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

/**
 * Des：我的课程订单
 */

class CourseOrderModel(var types: Map<String, String>, var courseOrderList: List<CourseModel>) : Serializable
