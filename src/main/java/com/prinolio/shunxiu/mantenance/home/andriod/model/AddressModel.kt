/*
 * Serializable address entry that keeps the whole location in one string, plus a default-address
 * flag. No field has a default.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class AddressModel(var name: String,
				   var phone: String,
				   var location: String,
				   var address: String,
				   var addressDefault:Boolean): Serializable {
}
