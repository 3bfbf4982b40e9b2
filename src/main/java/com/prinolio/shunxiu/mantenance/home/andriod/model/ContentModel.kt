package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 综合师傅
 */
class ContentModel(
    val uuid: String,
    val title: String,
    val price: Double,
    val vipPrice: Double, //会员价
    val coverUrl: String,
    val playNumber: Int,
    val simpleIntroduce : String = "",
    val description: String,
    var types: Int,
    //是否是热门的  true 为是热门的 false不是
    var hot : Boolean = false
) : Serializable
