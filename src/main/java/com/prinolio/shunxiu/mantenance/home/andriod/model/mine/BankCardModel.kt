package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

/**
 * Des：银行卡
 */

class BankCardModel(
    var bankCardUUID: String,
    var bankName: String,
    var tailNumber: String,
    var bankCode: String,
    var bankCardId: Int,
    var createTime: String,
    var backgroundUrl: String,
    var logoUrl: String,
    var isDefault: Int,
    var fee: Double
) : Serializable
