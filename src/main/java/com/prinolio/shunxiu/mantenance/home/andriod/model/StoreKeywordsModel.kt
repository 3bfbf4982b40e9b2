/*
 * Serializable keyword entry holding a name, a count num and an id.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreKeywordsModel(var name: String, var num: Int, var id: Int) : Serializable {

}
