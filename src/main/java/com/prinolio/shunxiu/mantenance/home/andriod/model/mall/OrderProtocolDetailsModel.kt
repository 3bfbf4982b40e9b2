/*
 * Holds a protocol's title and content text, and is Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mall

import java.io.Serializable

class OrderProtocolDetailsModel(var protocolContent: String, var title: String) : Serializable
