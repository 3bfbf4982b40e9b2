/*
 * A plain holder for five non-null String properties used for sharing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class ShareGoodsModel (
    var shareUrl:String,
    var nickName:String,
    var icon:String,
    var shareCourse:String,
    var shareGoods:String
)
