/*
 * Serializable detail record for one item, where details may be null or hold null entries and
 * isFavorites may be null.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreDetailsModel(var appraise: Int, var details: List<String?>?, var marketPrice: Double, var name: String, var slideshow: MutableList<String>, var soldQuantity: Double, var uuid: String, var vipPrice: Double, var isFavorites: String?, var isRange: Int) : Serializable {
}
