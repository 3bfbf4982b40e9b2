/*
 * Mutable, Serializable record of one assignment tied to a live lesson.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

/**
 * state takes the 0 to 2 codes named in MyJobsState.
 */
class MyJobsModel(
    var coverUrl: String,
    var title: String,
    var lecturerName: String,
    var lecturerHeadimg: String,
    var liveStreamTime: String,
    var lessonIntroduce: String,
    var state: Int, // 0 仅查看； 1开始答题； 2查看评分
    var stateStr: String,
    var memberJobUUID: String,
    var liveUuid: String
) : Serializable
