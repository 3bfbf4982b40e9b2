/*
 * Same shape as HomeHeadIndexModel minus noticeFlag and notices, with GoodsCategoriesModel entries
 * in place of HomeTabModel; each constructor value becomes a reassignable non-null serializable
 * property.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class HomeHeadModel(
        banners: MutableList<BannerVosModel>,
        cartFlag: Int,
        history: String,
        mallGoodsCategories: MutableList<GoodsCategoriesModel>
) : Serializable {
    /**
     * 轮播图 banners;
     * 购物车标识 cartFlag;
     * 历史搜索对象 history;
     * tab 集合 mallGoodsCategories;
     */
    var banners: MutableList<BannerVosModel> = banners
    var cartFlag: Int = cartFlag
    /**
     * Held as one String, not a list.
     */
    var history: String = history
    var mallGoodsCategories: MutableList<GoodsCategoriesModel> = mallGoodsCategories

}
