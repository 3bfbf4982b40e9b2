/*
 * Mutable holder for account settings: nickname, pay-password flag, real-name status, card count.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class MineConfigModel(
    var nickName: String, // 设置昵称
    var payPasswd: Int, // 支付密码是否设置
    var realnameInfo: String, // 是否进行实名认证
    var bankCardCount: Int  // 银行卡绑定数量
)
