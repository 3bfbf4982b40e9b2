/*
 * Holds one recharge record; as it is Serializable, every property type must be serializable too,
 * which Double and String are.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

class RechargeLogModel constructor(
    var amount: Double,
    var createTime: String,
    var remark: String,
    var state: Int,
    var stateStr: String,
    var serviceCharge: Double,
    var recordId: String,
    var memberId: String,
    var transactionNumber: String,
    var rechargeNumber: String
) : Serializable
