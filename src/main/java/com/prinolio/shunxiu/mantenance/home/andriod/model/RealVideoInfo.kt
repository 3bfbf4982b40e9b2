/*
 * A plain holder for one video's fields, with no logic. Prices are kept as Strings, and
 * simpleIntroduce, isFavorites and fullScreenGoods may be null.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class RealVideoInfo(
    var id: String,
    var uuid: String,
    var title: String,
    var price: String,
    var vipPrice: String,
    var coverUrl: String,
    var types: Int,
    var videoTypes: Int,
    var simpleIntroduce: String?,
    var description: String,
    var label: String,
    var isFavorites: String? = "",
    var fullScreenGoods: List<FullScreenGoods>?

)
