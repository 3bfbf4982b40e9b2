/*
 * Every field has a default, so a CartModel builds with no arguments; types defaults to -1.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class CartModel constructor(
    var coverUrl: String = "",
    var price: Double = 0.0,
    var vipPrice: Double = 0.0,
    var uuid: String = "",
    var types: Int = -1
) : Serializable
