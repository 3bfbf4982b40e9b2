package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 讲次详情的model
 */
class LiveLessonDetailModel(
        var lecturerName: String,
        var lecturerHeadimg: String,
        var lecturerIntroduce: String,
        var lessonIntroduce: String,
        var id:String,
        var title:String,
        var uuid:String,
        var coverUrl:String,
        var purchaseNumber:Int,
        var types:Int,
        var liveStreamTime:String,
        var state:Int,
)
