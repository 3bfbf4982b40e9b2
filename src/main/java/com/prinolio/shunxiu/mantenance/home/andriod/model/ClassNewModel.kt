package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 新课程排行榜
 */
class ClassNewModel(
    var title: String,
    var uuid: String,  //课程id
    var vipPrice: Double, //vip课程现价
    var price: Double, //普通课程现价
    var coverUrl: String, //封面图
    var favoriteNumber: Int, //收藏数量
    var simpleIntroduce: String?, //简介
    var types: Int //课程类型
) : Serializable {

}
