package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 立即购买的实体类
 */
class StorePayModel(var orderNo: String) : Serializable
