/*
 * Gathers a member's profile, levels, VIP expiry, interests text, balance and a list of VipInfo
 * entries.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class MemberCenterModel(
    var nickname: String,
    var vipLevel: Int,
    var level: Int,
    var boughtIt: Int,
    var headImg: String,
    var vipExpireTime: String,
    var memberInterests: String,
    var balance: Double,
    var vipList: List<VipInfo>
)
