package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 视频里列表接口的实体类
 */
class VideoDetailsModel(var courseDtos: List<ContentModel>, var coverUrl: String, var pckPrice: Double
                        , var pckVipPrice: Double, var relatedRealVideos: String, var simpleIntroduce: String, var title: String,
                        var uuid: String,var types: Int,var isPermission: Int,var isFavorites: String? ="") : Serializable
