/*
 * Plain holder of seven String values with types inferred from the constructor; unlike the home
 * models it does not implement Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class InteractionModel(
        userUuid: String,
        channel: String,
        videoId: String,
        type: String,
        url: String,
        userNickName: String,
        userIcon: String
) {
    var userUuid = userUuid
    var channel = channel
    var videoId = videoId
    var type = type
    var url = url
    var userNickName = userNickName
    var userIcon = userIcon
}
