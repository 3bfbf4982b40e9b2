/*
 * Serializable tab entry: a name, an Int id and an Int types value.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class HomeTabModel(
        name: String,
        id: Int,
        types: Int
) : Serializable {
    var name: String = name
    var id: Int = id
    var types: Int = types
}
