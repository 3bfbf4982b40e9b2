/*
 * Plain mutable holder for one member's message and its Long time point; not Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class BarrangInfo constructor(
    var id: String,
    var memberId: String,
    var nickname: String,
    var headimgUrl: String,
    var messages: String,
    var timePoint: Long,
)
