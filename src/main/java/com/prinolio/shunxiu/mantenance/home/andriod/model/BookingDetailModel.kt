/*
 * Mutable detail record with price, VIP price and an Int permission flag, nesting a list of
 * BookingInfoModel entries.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class BookingDetailModel constructor(
    var title: String,
    var uuid: String,
    var coverUrl: String,
    var lessonIntroduce: String,
    var price: Double,
    var vipPrice: Double,
    var isPermission: Int,
    var isFavorites: String? = "",
    var courseLiveLessons: List<BookingInfoModel>,
)
