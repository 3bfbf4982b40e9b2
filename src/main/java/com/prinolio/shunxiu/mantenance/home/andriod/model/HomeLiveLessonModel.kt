/*
 * Serializable holder for a live lesson entry; property types are inferred from the constructor
 * parameters, so liveStreamTime stays a String and favoriteNumber and isBuy are Int.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class HomeLiveLessonModel(
        liveStreamTime: String,
        coverUrl: String,
        title: String,
        lecturerName: String,
        favoriteNumber: Int,
        isBuy: Int,
        uuid: String
) : Serializable {
    var liveStreamTime = liveStreamTime
    var coverUrl = coverUrl
    var title = title
    var lecturerName = lecturerName
    var favoriteNumber = favoriteNumber
    var isBuy = isBuy
    var uuid = uuid
}
