/*
 * Wraps a single order string. Unlike the other models here, it is not Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class AlipayOrderModel(
	var orderStr:String
) {
}
