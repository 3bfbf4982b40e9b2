/*
 * Serializable pair of a notice title and its uuid.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class NoticesModel(
    var title : String,
    var uuid : String
) : Serializable
