package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * Serializing this also serializes fullScreenGoods, so FullScreenGoods is Serializable too.
 */
class CourseVoModel(
    var uuid: String,
    var title: String,
    var price: Double,
    var vipPrice: Double,
    var coverUrl: String,
    var complexity: String,
    var detailIntroduce: String?,
    var grade: Int,
    var learnCount: Int,
    var types: Int,
    var totalTime: String,//总时长
    var isBuy: Int,

    var isFavorites: String? = "",
    var fullScreenGoods: List<FullScreenGoods>?
):Serializable
