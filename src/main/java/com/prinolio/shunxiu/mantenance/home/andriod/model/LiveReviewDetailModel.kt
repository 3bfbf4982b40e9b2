/*
 * Mutable holder of three strings, none of which may be null.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class LiveReviewDetailModel(
        var videoId:String,
        var fileUrl:String,
        var playAuth:String
)
