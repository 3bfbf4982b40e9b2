/*
 * A Serializable holder for three Strings. type is stored as text, not as an Int code.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreAppraiseMapsModel(
    var videoLink:String,
    var pic:String,
    var type:String
) : Serializable
