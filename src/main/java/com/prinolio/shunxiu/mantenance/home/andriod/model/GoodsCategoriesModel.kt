/*
 * Serializable pair of a goods category's display name and integer id.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class GoodsCategoriesModel(
    var categoryName: String,
    var id: Int
): Serializable
