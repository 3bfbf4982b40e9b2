/*
 * Holds four reassignable, non-null String properties copied from the constructor; does not
 * implement Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class InteractiveContentModel(
        nickName: String,
        headimgUrl: String,
        timeAgo: String,
        messages: String

) {
    var nickName = nickName
    var headimgUrl = headimgUrl
    var timeAgo = timeAgo
    var messages = messages
}
