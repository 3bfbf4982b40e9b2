/*
 * Carries home header data as a Java-serializable holder; each constructor argument is copied into
 * a reassignable non-null property, with no validation.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class HomeHeadIndexModel(
        bannersList: MutableList<BannerVosModel>,
        cartFlag: Int,
        history: String,
        noticeFlag: Int,
        categoryList: MutableList<HomeTabModel>,
        noticesList: List<NoticesModel>

) : Serializable {
    var bannersList: MutableList<BannerVosModel> = bannersList
    var cartFlag: Int = cartFlag
    var history: String = history
    var noticeFlag: Int = noticeFlag
    var categoryList: MutableList<HomeTabModel> = categoryList
    /**
     * Typed as read-only List, unlike the other two lists.
     */
    var noticesList: List<NoticesModel> = noticesList

}
