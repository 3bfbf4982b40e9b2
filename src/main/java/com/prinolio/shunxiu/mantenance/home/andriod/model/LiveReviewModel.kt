/*
 * Mutable holder of strings only; unlike LiveModel, favoriteNumber here is a String.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class LiveReviewModel(
        var uuid:String,
        var title:String,
        var coverUrl:String,
        var lecturerName:String,
        var favoriteNumber:String
)
