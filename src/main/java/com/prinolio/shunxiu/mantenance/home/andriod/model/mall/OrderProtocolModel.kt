/*
 * Holds a protocol's title and template UUID, and is Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mall

import java.io.Serializable

class OrderProtocolModel(var templateUuid: String, var title: String) : Serializable
