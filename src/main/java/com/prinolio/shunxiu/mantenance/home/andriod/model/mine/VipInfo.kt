/*
 * Describes one VIP option with its total price and per-day price.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class VipInfo constructor(
    var title: String,
    var uuid: String,
    var price: Double,
    var label: String,
    var perDayPrice: Double
)
