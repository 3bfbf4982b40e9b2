/*
 * Mutable appraisal record that carries its reviewed goods list and is Serializable for Java
 * serialization.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

/**
 * Serializing succeeds only if GoodsInfoModel is Serializable too.
 */
class MyAppraiseModel(
    var nickname: String,
    var headImg: String,
    var createTime: String,
    var starCount: Int,
    var appraiseImgs: String,
    var appraiseWords: String,
    var appraiseVideoUrl: String,
    var reply: String,
    var goodsInfo: List<GoodsInfoModel>
) : Serializable
