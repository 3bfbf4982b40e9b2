/*
 * Serializable pair of a name and an integer id, with both properties mutable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreFirstModel(var name: String, var id: Int) : Serializable {
}
