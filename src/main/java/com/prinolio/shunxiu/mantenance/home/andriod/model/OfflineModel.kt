/*
 * Serializable holder for one offline item: Double total and subscription prices, cover URL,
 * arrangement text, and Int fields types, isPay and appointment.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class OfflineModel(
    var uuid: String,
    var title: String,
    var totalPrice: Double,
    var subscriptionPrice: Double,
    var coverUrl: String,
    var detailArrange: String,
    var types: Int,
    var isPay: Int,
    var appointment: Int
) : Serializable
