/*
 * Holds the user's profile and counters; nickName, vipExpireTime and vipDesc may be null, while
 * icon and every number are required.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

class UserInfoModel constructor(
    var icon: String,
    var nickName: String?,
    var vipLevel: Int,
    var level: Int,
    var balance: Double,
    var watchNumber: Int,
    var fansNumber: Int,
    var vipExpireTime: String?,
    var vipDesc: String?,
    var unReadMsgCount: Int,
    var unReadDynamicCount: Int
) : Serializable
