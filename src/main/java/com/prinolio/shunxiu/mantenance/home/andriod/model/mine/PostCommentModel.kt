/*
 * Carries a comment on one goods item: a star count, optional text and time, and a photo list.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import com.prinolio.shunxiu.mantenance.home.andriod.model.PhotoSelectModel

class PostCommentModel constructor(
    var goodsInfo: GoodsModel,
    var starCount: Int,
    var commentText: String?,
    var picList: MutableList<PhotoSelectModel>,
    var createTime: String?
)
