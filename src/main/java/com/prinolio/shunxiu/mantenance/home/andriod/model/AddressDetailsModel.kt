/*
 * Serializable address record split into province, city, area, street and detail parts. Every
 * field has a default, so it can be built with no arguments.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class AddressDetailsModel(var id: Int = 0,
                          var addressName:String = "",
						  var phone:String = "",
						  var state:Int = 0,
						  var province:String = "",
						  var city:String = "",
						  var area:String = "",
                          var street:String = "",
						  var detailsAddress:String = ""
): Serializable {
}
