/*
 * Holds one bank's code, name and id, and renders as its name.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

/**
 * Des：所有银行
 */

class BankModel(
    val bankCode: String,
    val bankName: String,
    val bankId: Long
) {

    override fun toString(): String {
        return bankName ?: ""
    }
}
