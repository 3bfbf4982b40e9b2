/*
 * Serializable wrapper that holds a single delivery fee as a Double.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreFeeModel(var deliveryFee: Double) : Serializable {

}
