/*
 * Serializable pair of a notice flag and history string, both reassignable after construction.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class HomeHistoryModel(
        noticeFlag: Int,
        history: String

) : Serializable {


    /**
     * 是否显示消息(通知) 标识
     * 0未开启 1开启
     */
    var noticeFlag: Int = noticeFlag
    var history: String = history

}
