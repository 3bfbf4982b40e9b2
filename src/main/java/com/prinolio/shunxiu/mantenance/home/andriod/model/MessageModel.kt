/*
 * Mutable, Serializable holder for one message: id, state, phone, title, content and creation
 * time.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class MessageModel(
    var id: Int,
    var state: Int,
    var phone: String,
    var title: String,
    var content: String,
    var createTime: String
) : Serializable
