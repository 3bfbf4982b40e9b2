/*
 * Serializable wrapper around a non-null list of BannerVosModel entries.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class AllBannerModel(var banners: List<BannerVosModel>): Serializable {
}
