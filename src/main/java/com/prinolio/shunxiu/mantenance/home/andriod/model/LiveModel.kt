/*
 * Mutable data holder. Only liveStreamTime may be null, and it can be omitted when constructing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class LiveModel(
        var title: String,
        var uuid:String,
        var coverUrl:String,
        var lecturerName:String,
        var favoriteNumber:Int,
        var liveStreamTime:String?="",
        var isBuy:Int,
        var remindMin:String
)
