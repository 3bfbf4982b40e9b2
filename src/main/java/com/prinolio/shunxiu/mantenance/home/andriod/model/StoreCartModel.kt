/*
 * Serializable cart split into separate lists of valid and invalid line items.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreCartModel(var validList: MutableList<StoreCartListModel>, var invalidList: MutableList<StoreCartListModel>) : Serializable {
}
