/*
 * Like EventMessage, but message is Any, so readers must cast it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class EventModel(
    var tag: String,
    var message: Any
)
