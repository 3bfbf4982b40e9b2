/*
 * Holds one store product's id, cover, name, market and VIP prices; types defaults to 0.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreModel(
        var uuid: String, var coverPicture: String, var marketPrice: Double,
        var name: String, var vipPrice: Double, var types: Int = 0) : Serializable
