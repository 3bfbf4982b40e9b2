/*
 * Serializable record of a nullable history string and an integer cartFlag.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class StoreHistoryModel(var history: String?, var cartFlag: Int) : Serializable {

}
