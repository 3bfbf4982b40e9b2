/*
 * Mutable holder of one course record; only simpleIntroduce may be null, and every other field is
 * a required non-null String.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class MineCourseModel(
    var recordUUID: String,
    var courseUUID: String,//直播课程的id
    var coverUrl: String,
    var title: String,
    var simpleIntroduce: String?,
    var learnCount: String,
    var watchTimePoint: String,
    var lecturer: String,
    var lecturerHeadimg: String,
    var liveStreamTime: String,
    var createTime: String
)
