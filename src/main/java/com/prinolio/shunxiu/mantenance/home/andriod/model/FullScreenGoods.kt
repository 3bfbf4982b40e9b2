package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * Prices here are Double, while GoodsDto holds the same prices as String.
 */
class FullScreenGoods(
    var marketPrice: Double,//商品详情价格
    var vipPrice: Double,//商品详情vip 价格
    var id: String,//商品id
    var name: String,//商品名称
    var coverPicture: String//商品主图
) : Serializable
