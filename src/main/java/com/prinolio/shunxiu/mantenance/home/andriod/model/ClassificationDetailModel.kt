/*
 * Serializable payload for a classification page, pairing its banners with its course video
 * categories.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class ClassificationDetailModel(var bannerVos: List<BannerVosModel>,
                                var courseRealVideoCategories: List<CourseRealVideoCategoriesModel>) : Serializable {

}
