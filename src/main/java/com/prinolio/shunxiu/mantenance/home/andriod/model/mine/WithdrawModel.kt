/*
 * Holds one withdrawal record, with state as an Int code beside its text stateStr; it is
 * Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

class WithdrawModel constructor(
    var title: String,
    var amount: Double,
    var createTime: String,
    var auditTime: String,
    var remark: String,
    var stateStr: String,
    var state: Int,
    var serviceCharge: Double,
    var transactionNumber: String
) : Serializable
