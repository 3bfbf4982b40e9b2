/*
 * Serializable banner that can carry a local image resource id, an image URL, or both, each
 * nullable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * viewType defaults to 0, and linkUrl defaults to an empty string rather than null.
 */
class BannerModel(var imageRes: Int? = null, var imageUrl: String? = null, var title: String? = null,
                  var viewType: Int = 0, var linkUrl: String? = ""): Serializable {

}
