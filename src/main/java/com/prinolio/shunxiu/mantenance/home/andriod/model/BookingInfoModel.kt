/*
 * Mutable Serializable entry, the element type of BookingDetailModel's courseLiveLessons list,
 * with state and isBuy as Ints.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class BookingInfoModel constructor(
    var title: String,
    var uuid: String,
    var coverUrl: String,
    var lecturerName: String,
    var favoriteNumber: Int,
    var state: Int,
    var isBuy: Int,
    var liveStreamTime: String,
) : Serializable
