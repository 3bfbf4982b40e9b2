package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 评论的上传图片和视屏
 */
class CommentImgModel(var url: String,
                      var isVideo: Boolean) {

}
