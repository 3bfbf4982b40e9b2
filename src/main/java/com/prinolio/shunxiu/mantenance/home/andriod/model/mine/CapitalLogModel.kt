package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

/**
 * Des：资金流水
 */

class CapitalLogModel(
    var recordId: String,
    var title: String,
    var amount: Double,
    var createTime: String,
    var remark: String,
    var bussType: Int
) : Serializable
