/*
 * Holds one comment's author, levels, text, avatar, reply count and ids; its publish time is kept
 * as a plain string.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class DynamicCommentModel(
    var nickname: String,
    var vipLevel: Int,
    var level: Int,
    var words: String,
    var headImg: String,
    var replyCount: Int,
    var publishTime: String,
    var uuid: String,
    var memberId: String
)
