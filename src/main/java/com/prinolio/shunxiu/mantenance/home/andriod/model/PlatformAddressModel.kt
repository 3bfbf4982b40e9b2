/*
 * Serializable address record whose fields all default to 0 or empty, so it can be built without
 * arguments.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class PlatformAddressModel(
    var id:Int = 0,
    var addressName: String = "",
    var detailsAddress: String = "",
    var state: Int = 0,
    var phone :String = ""
): Serializable
