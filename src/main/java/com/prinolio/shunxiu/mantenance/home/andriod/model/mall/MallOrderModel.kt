/*
 * Pairs a string-to-string map of types with a list of mall orders.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mall

class MallOrderModel(var types: Map<String, String>, var orderList: List<MallOrderItemModel>)
