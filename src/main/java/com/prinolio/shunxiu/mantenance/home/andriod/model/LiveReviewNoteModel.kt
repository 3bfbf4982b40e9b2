/*
 * Mutable holder of four non-null strings; timeAgo is text, not a timestamp.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class LiveReviewNoteModel(
        var nickName:String,
        var headimgUrl:String,
        var timeAgo:String,
        var messages:String
)
