package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

/**
 * Des：关注
 */

class AttentionModel(
    var memberUUID: String,
    var memberId: String,
    var nickname: String,
    var headImg: String,
    var isEachOtherFollowed: Int,
    var createTime: String,
    var vipLevel: Int,
    var level: Int
)
