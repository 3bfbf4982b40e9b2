package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 *我的直播页面的预约直播实体
 */
class LiveReservationModel(
        var title: String,
        var uuid: String,
        var vipPrice:Double,
        var price:Double,
        var coverUrl:String,
        var isBuy:Int,
): Serializable
