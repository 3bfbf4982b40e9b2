package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 视频详情接口的实体类
 */
class VideoDetailModel(var isPermission: Int,var isTryAndSee:Int, var videoId: String, var playUrl: String
                       , var playAuth: String, var coverUrl: String, var duration: Float, var realVideoVo: RealVideoInfo,var tryAndSeeSeconds: Int)
