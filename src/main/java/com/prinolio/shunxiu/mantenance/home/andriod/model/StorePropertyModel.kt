package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 立即购买详情的实体类
 */
class StorePropertyModel(var uuid: String, var coverPicture: String, var description: String,
                         var property: String, var price: Double, var vipPrice: Double,var inventory: Int,var buyInventory:Int) : Serializable
