/*
 * Groups ad banners and notices; serializing it needs both element types Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class HomeBannerModel(
    var adBanners: List<BannerVosModel>,
    var notices: List<NoticesModel>
) : Serializable
