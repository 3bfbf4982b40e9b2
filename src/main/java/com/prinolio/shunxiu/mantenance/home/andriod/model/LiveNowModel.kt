package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 *
 *直播间内部的直播实体需要添加 时间和学习人数
 */
class LiveNowModel(
    var title: String,
    var content: String,
    var type: Int,//0,头部，1用户，2.http获取的直播间
    var name: String,
    var head: String,
    var time: String = "",
    var studyNumber: String = "",
    var imageUrl: String = "",
    var memberPrice: String = "",
    var price: String = "",
): Serializable
