/*
 * Data class pairing orderNo with orderStr, so equality compares both fields.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

data class BuyVipResultModel constructor(
    var orderNo: String,
    var orderStr: String
)
