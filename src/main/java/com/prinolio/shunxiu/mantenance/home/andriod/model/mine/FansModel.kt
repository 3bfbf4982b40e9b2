/*
 * Holds one member's profile fields plus a mutual-follow flag stored as an Int.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class FansModel(
    var nickname: String,
    var headImg: String,
    var vipLevel: Int,
    var level: Int,
    var memberUUID: String,
    var isEachOtherFollowed: Int
)
