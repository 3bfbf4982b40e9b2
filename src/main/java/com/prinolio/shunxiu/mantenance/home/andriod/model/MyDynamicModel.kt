/*
 * Holder for one post: text, publish time, image URLs, video URL and an Int isTop flag.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class MyDynamicModel(
    var publishTime: String,
    var words: String,
    var uuid: String,
    var imgUrlList: List<String>,
    var videoUrl: String,
    var isTop: Int
)
