/*
 * Serializable course detail: media URLs, prices, purchase and membership flags, and ids of linked
 * videos, goods and drawings.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * Only freeViewRange is mutable; fileUrl and isFavorites may be null.
 */
class ContentDetailsModel(
    val coverUrl: String,
    val fileUrl: String? = null,
    val title: String,
    val simpleIntroduce: String,
    val videoTypes: Int,
    val types: Int,
    //类型-普通(0)、付费课程(vip1)
    val vipPrice: Double,
    var freeViewRange: String,  //免费观看的视频id
    val fullScreenGoods: String, //全屏商品的id
    val relatedDrawings: String, //关联的设计图id
    val relatedTools: String, //关联商品的id
    val memLevel: Int, //当前用户是否是会员，0否、1是
    val uuid: String,
    val isBuy: Int,  // 0未购买，1已购买
    val price: Double,
    val isFavorites: String?

) : Serializable
