/*
 * A mutable holder for share and invite data. totalInviteNumber is a String, while
 * totalInviteAward is a Double.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class ShareRewardsModel  (
    var nickname:String,
    var headImg:String,
    var inviteCode:String,
    var inviteUrl:String,
    var totalInviteNumber:String,
    var shareContent:String,
    var shareTitle:String,
    var totalInviteAward:Double

)
