package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * Prices are Strings, so any arithmetic needs parsing first, and only isFavorites may be null.
 */
class GoodsDto(
    var uuid: String,//商品id
    var name: String,//商品名称
    var coverPicture: String,//商品主图
    var marketPrice: String,//商品详情价格
    var vipPrice: String,//商品详情vip 价格
    var timePoint: String,
    var isFavorites: String?, //是否收藏
    var types: Int,//商品类型
    var expirationTime: Int//到期时间
)
