/*
 * Holds one published item with its author's profile, like and comment counts, text, a video link
 * and image links, with follow, like and own flags kept as Int; Serializable lets the whole object
 * be passed at once.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import java.io.Serializable

class DynamicModel(
    var nickname: String,
    var headImg: String,
    var publishTime: String,
    var clickLikeCount: Int,
    var appraisalCount: Int,
    var words: String,
    var videoUrl: String,
    var isTop: String,
    var isFollow: Int,
    var isLike: Int,
    var vipLevel: Int,
    var level: Int,
    var isOwn: Int,
    var memberUUID: String,
    var recordUUID: String,
    var imgUrls: List<String>
) : Serializable
