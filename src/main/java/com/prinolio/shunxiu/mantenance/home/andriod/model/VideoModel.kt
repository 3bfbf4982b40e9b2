package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * Serializable, so every field type must stay serializable for instances to be written whole.
 */
class VideoModel(
    var coverUrl: String,//课程聚合封面
    var pckPrice: Double,//套餐售价 普通会员
    var pckVipPrice: Double,//套餐售价 vip
    var title: String,//课程聚合标题
    var uuid: String//课程聚合ID
) : Serializable{
}
