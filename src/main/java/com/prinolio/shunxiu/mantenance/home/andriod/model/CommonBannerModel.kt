package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 首页三个界面的banner
 *
 */
class CommonBannerModel(
    //首页banner
    var banners: MutableList<BannerVosModel>
) {
}
